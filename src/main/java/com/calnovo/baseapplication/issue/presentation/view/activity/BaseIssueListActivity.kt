/*
 * A base screen for paged issue lists: the subclass supplies the PagedIssueListPresenter and the
 * tracking, and this class asks for pages and shows them as rows. onCreate sets the presenter's
 * list identifier from the intent before the first nextPage, so the first request's path already
 * holds it. Scrolling to the last row asks for another page; the presenter ignores the request
 * while one is in flight or after the last page. Each showIssues call replaces the rows with the
 * whole list loaded so far.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Spinner
import cf.IssueView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.issue.presentation.presenter.IssueFilter
import com.calnovo.baseapplication.issue.presentation.presenter.IssueListView
import com.calnovo.baseapplication.issue.presentation.presenter.PagedIssueListPresenter
import com.calnovo.core.presentation.view.CalnovoToolbar
import fh.show
import fh.showRows
import fh.showSnackbar

/** Issues under LIST_TITLE, a page more each time the list reaches its end; a click opens the issue's profile. */
abstract class BaseIssueListActivity : BaseActivity(), IssueListView {

    /**
     * Subclasses provide the presenter, typically by injection, before onCreate uses it.
     */
    abstract override val presenter: PagedIssueListPresenter

    /**
     * A copy of the list being shown, so a row click reads the same item the row displays.
     */
    private var issues = listOf<IssueView>()

    /**
     * An empty string when the intent has no LIST_TITLE.
     */
    private val title get() = intent.getStringExtra("LIST_TITLE").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issue_list)
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true).title(title)
        // This fires on layout as well as on scrolling, so it can ask for a page as soon as the
        // rows first fit on screen.
        findViewById<ListView>(R.id.list).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // With total 20, first 14 and visible 6, 14 + 6 == 20, so the next page is asked
                // for. total > 0 keeps an empty list from asking.
                if (total > 0 && first + visible == total) getNextIssueList()
            }

            override fun onScrollStateChanged(view: AbsListView, state: Int) = Unit
        })
        // The list identifier must be set before trackScreen and the first page, because both may
        // rely on it.
        initializePresenter()
        trackScreen()
        // The first page is asked for here; the scroll listener adds pages only once rows exist.
        getNextIssueList()
    }

    /**
     * Subclasses that override this should still set listIdentifier, because path builds on it.
     */
    open fun initializePresenter() {
        presenter.listIdentifier = intent.getStringExtra("ISSUE_LIST_IDENTIFIER").orEmpty()
    }

    open fun getNextIssueList() = presenter.nextPage()

    abstract fun trackClick(issueView: IssueView, issueListIdentifier: String, position: Int, label: String)

    abstract fun trackScreen(vararg params: String)

    /** Shows the filter; its first choice is all issues, the others a classification each. */
    fun enableFilterComponent(filter: IssueFilter) = findViewById<Spinner>(R.id.filter).run {
        show()
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The position last acted on. Starting at 0 makes the Spinner's first selection of
            // item 0 restart nothing.
            private var shown = 0

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 maps to null, meaning all issues; position 1 maps to classification 0
                // and position 2 to classification 1.
                if (position != shown) filter.applyFilter(position.takeIf { it > 0 }?.minus(1))
                shown = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }

    override fun showIssues(issues: List<IssueView>) {
        // The presenter keeps appending to its own list, so the rows work from a snapshot taken
        // here.
        this.issues = issues.toList()
        findViewById<ListView>(R.id.list).showRows(issues.map { "${it.publicationName}: ${it.name}" }) {
            // The list title is passed as the tracking label, along with the clicked row's index.
            trackClick(this.issues[it], presenter.getPublicationListIdentifier(), it, title)
            startActivity(IssueProfileActivity.getCallingIntent(this, this.issues[it].issueId))
        }
    }

    override fun onNetworkError() {
        // Nothing is shown when showSnackbar gives null.
        showSnackbar(getString(R.string.network_error))?.show()
    }

    override fun onUnexpectedError() {
        showSnackbar(getString(R.string.unexpected_error))?.show()
    }
}
