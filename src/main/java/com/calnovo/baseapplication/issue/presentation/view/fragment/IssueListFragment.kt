/*
 * A base for tabs that list issues: subclasses name a back end path, and load fetches it through
 * StoreApi and runTask and shows each item as "publication: name". The whole answer is kept in
 * answer for subclasses, and invalidateOptionsMenu after each answer lets menus built from it
 * refresh. load runs when the view is created, when a connection becomes available and on an OK
 * activity result; each run cancels the previous request.
 */
package com.calnovo.baseapplication.issue.presentation.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.objects
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.base.presentation.view.fragment.BaseFragment
import com.calnovo.baseapplication.home.domain.service.ConnectionAware
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueProfileActivity
import eh.CoroutineDispatchers
import fh.showRows
import javax.inject.Inject
import kotlinx.coroutines.Job
import org.json.JSONObject

abstract class IssueListFragment : BaseFragment(R.layout.fragment_list), ConnectionAware {

    /**
     * Injected, and used by load and by subclasses for their own requests.
     */
    @Inject lateinit var api: StoreApi
    @Inject lateinit var dispatchers: CoroutineDispatchers

    /**
     * The items shown now. Row clicks index into this list, and LibraryFragment's long press does
     * too.
     */
    protected var issues = listOf<JSONObject>()

    /** The back end's last answer, its list and what it says beside it. */
    protected var answer = JSONObject()

    /** The last asking of the back end; a newer one replaces it, so no older answer shows last. */
    protected var task: Job? = null

    /**
     * Null before the view exists or after it is destroyed; show then stores the items without
     * drawing them.
     */
    protected val list get() = view?.findViewById<ListView>(R.id.list)

    /** The back end's list to show; null for none. */
    protected abstract fun path(): String?

    protected open fun onIssueClicked(issue: JSONObject) =
        startActivity(IssueProfileActivity.getCallingIntent(requireContext(), issue.getInt("id")))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    fun load() {
        // A null path shows an empty list and sends no request.
        val path = path() ?: return show(emptyList())
        // Cancelling first keeps an older, slower answer from landing after this one.
        task?.cancel()
        task = runTask({ api.get(path) }, onResult = {
            answer = it
            show(it.getJSONArray("items").objects())
            activity?.invalidateOptionsMenu()
        }, onError = { showError() }, dispatchers = dispatchers)
    }

    protected fun show(items: List<JSONObject>) {
        issues = items
        hideError()
        // A click indexes issues, which was set just above to these same items.
        list?.showRows(items.map { "${it.getString("publicationName")}: ${it.getString("name")}" }) { onIssueClicked(issues[it]) }
    }

    /**
     * A connection coming back reloads the list.
     */
    override fun onConnectionAvailable() = load()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any request code counts; only RESULT_OK reloads.
        if (resultCode == Activity.RESULT_OK) load()
    }
}
