/*
 * Lists the stories of one explore tab, named by the TAB extra. It fetches the explore items off
 * the main thread, picks the entry whose name equals the tab, shows the story titles in a list and
 * opens a tapped story in the reader through ExploreFragment.storyIntent.
 */
package com.calnovo.baseapplication.story.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.items
import com.calnovo.baseapplication.base.data.objects
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.story.presentation.view.fragment.ExploreFragment
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import eh.CoroutineDispatchers
import fh.showRows
import javax.inject.Inject

class FeaturedArticlesListActivity : BaseActivity() {

    /**
     * There is no presenter, because this screen calls the API itself.
     */
    override val presenter: BasePresenter? = null

    @Inject lateinit var api: StoreApi
    @Inject lateinit var dispatchers: CoroutineDispatchers

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issue_list)
        // A missing extra becomes the empty string, which then also titles the toolbar.
        val tab = intent.getStringExtra(EXTRA_TAB).orEmpty()
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true).title(tab)
        // first throws NoSuchElementException when no explore entry has this name.
        runTask({ api.items("explore").first { it.getString("name") == tab }.getJSONArray("stories").objects() }, onResult = { stories ->
            findViewById<ListView>(R.id.list).showRows(stories.map { it.getString("title") }) {
                // it is the tapped row's position, which matches the order of stories, because the
                // titles were mapped from that same list.
                startActivity(ExploreFragment.storyIntent(this, stories[it]))
            }
        }, dispatchers = dispatchers)
    }

    companion object {
        private const val EXTRA_TAB = "TAB"

        fun getCallingIntent(context: Context, tab: String) =
            Intent(context, FeaturedArticlesListActivity::class.java).putExtra(EXTRA_TAB, tab)
    }
}
