/*
 * The library tab: it lists the signed-in user's issues from "library", opens one in the reader on
 * tap and removes one on a long press. It reuses IssueListFragment's load, show and task, and the
 * answer to a delete is shown the same way as a load, replacing the rows. While a delete runs, the
 * activity shows blocking progress if it is a BlockingProgressView, until the answer or the error
 * arrives.
 */
package com.calnovo.baseapplication.library.presentation.view.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.objects
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.issue.presentation.view.fragment.IssueListFragment
import com.calnovo.baseapplication.user.data.UserSession
import ih.BlockingProgressView
import javax.inject.Inject
import org.json.JSONObject
import reader.ReaderActivity

/** The signed-in user's issues; a tap reads one, a long press removes it from the library. */
class LibraryFragment : IssueListFragment() {

    @Inject lateinit var session: UserSession

    /**
     * Signed out gives null, so load shows an empty list without asking.
     */
    override fun path() = "library".takeIf { session.isLogged() }

    /**
     * Opens the reader at the issue's start, with no page or article given.
     */
    override fun onIssueClicked(issue: JSONObject) = openReader(issue.getInt("publicationId"), issue.getInt("id"), null, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes the long press, so no click follows it; the id comes from the
        // item shown at that position.
        list?.setOnItemLongClickListener { _, _, position, _ -> true.also { onDeleteEntitlementViewClicked(issues[position].getInt("id")) } }
    }

    fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?) =
        startActivity(ReaderActivity.getCallingIntent(requireContext(), publicationId, issueId, pageIndex, featuredArticleId))

    /** The back end answers with the library left. */
    fun onDeleteEntitlementViewClicked(issueId: Int) {
        val progress = activity as? BlockingProgressView
        progress?.showBlockingProgress()
        // A pending load is cancelled so it cannot replace the list returned by the delete. The
        // delete itself is not stored in task.
        task?.cancel()
        runTask({ api.delete("library/$issueId").getJSONArray("items").objects() }, onResult = {
            progress?.hideBlockingProgress()
            show(it)
        }, onError = {
            progress?.hideBlockingProgress()
            showError()
        }, dispatchers = dispatchers)
    }

    /**
     * Turns this fragment's options menu on or off.
     */
    fun setToolbarMenuVisibility(visible: Boolean) = setHasOptionsMenu(visible)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.menu_library, menu)

    /**
     * The refresh item gives true and reloads; any other item gives false and is left to the host.
     */
    override fun onOptionsItemSelected(item: MenuItem) = (item.itemId == R.id.menu_refresh).also { if (it) load() }
}
