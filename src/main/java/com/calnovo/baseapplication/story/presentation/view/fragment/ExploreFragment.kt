/*
 * Shows explore tabs from the back end, each with a list of stories. load fetches the tabs off the
 * main thread, drops the one named latest unless the fragment was built to include it, rebuilds
 * the TabLayout without selecting anything, then selects the remembered tab. That selection fills
 * the list through the listener set in onViewCreated. selectedTab keeps the choice across reloads,
 * such as the one when the connection returns, and a deep link can set it before the tabs arrive.
 */
package com.calnovo.baseapplication.story.presentation.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import androidx.core.os.bundleOf
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.items
import com.calnovo.baseapplication.base.data.objects
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.base.presentation.view.fragment.BaseFragment
import com.calnovo.baseapplication.home.domain.service.ConnectionAware
import com.google.android.material.tabs.TabLayout
import eh.CoroutineDispatchers
import fh.showRows
import javax.inject.Inject
import org.json.JSONObject
import reader.ReaderActivity

/** The stories of the back end's explore tabs, "free" selected unless another is asked for. */
class ExploreFragment : BaseFragment(R.layout.fragment_explore), ConnectionAware {

    @Inject lateinit var api: StoreApi
    @Inject lateinit var dispatchers: CoroutineDispatchers

    private var tabs = listOf<JSONObject>()
    private var selectedTab = "free"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TabLayout>(R.id.explore_tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showStories(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The listener has to be attached before load, because the selection that load makes is
        // what first fills the list.
        load()
    }

    override fun onConnectionAvailable() = load()

    private fun load() {
        val includeLatestNews = requireArguments().getBoolean(INCLUDE_LATEST_NEWS)
        runTask({ api.items("explore").filter { includeLatestNews || it.getString("name") != "latest" } }, onResult = {
            tabs = it
            hideError()
            view?.findViewById<TabLayout>(R.id.explore_tabs)?.run {
                removeAllTabs()
                // Passing false stops addTab from selecting, so only the selection after the loop
                // chooses a tab and fills the list.
                it.forEach { tab -> addTab(newTab().setText(tab.getString("name")), false) }
            }
            selectTabFromDeeplink(selectedTab)
        }, onError = { showError() }, dispatchers = dispatchers)
    }

    fun selectTabFromDeeplink(tab: String) {
        selectedTab = tab
        // When no tab has this name, indexOfFirst gives -1 and getTabAt returns null, so nothing
        // is selected, but the name is kept for the next load to apply.
        view?.findViewById<TabLayout>(R.id.explore_tabs)?.getTabAt(tabs.indexOfFirst { it.getString("name") == tab })?.select()
    }

    private fun showStories(position: Int) {
        // Recording the name lets the next reload select this same tab again.
        selectedTab = tabs[position].getString("name")
        val stories = tabs[position].getJSONArray("stories").objects()
        view?.findViewById<ListView>(R.id.list)?.showRows(stories.map { it.getString("title") }) {
            startActivity(storyIntent(requireContext(), stories[it]))
        }
    }

    companion object {
        private const val INCLUDE_LATEST_NEWS = "INCLUDE_LATEST_NEWS"

        fun newInstance(includeLatestNews: Boolean) = ExploreFragment().apply {
            arguments = bundleOf(INCLUDE_LATEST_NEWS to includeLatestNews)
        }

        fun storyIntent(context: Context, story: JSONObject) = ReaderActivity.getCallingIntent(
            context, story.getInt("publicationId"), story.getInt("issueId"), storyId = story.getInt("id")
        )
    }
}
