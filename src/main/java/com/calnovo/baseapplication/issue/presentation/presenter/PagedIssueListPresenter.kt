package com.calnovo.baseapplication.issue.presentation.presenter

import cf.IssueView
import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.data.objects
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.baseapplication.base.presentation.view.ErrorView
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import kotlinx.coroutines.Job

interface IssueListView : ErrorView {
    fun showIssues(issues: List<IssueView>)
}

/** A list's choice that narrows it: null for all, else the classification to keep. */
interface IssueFilter {
    fun applyFilter(classification: Int?)
}

/**
 * Pages through an issue list, growing one list and handing all of it to the view after each page.
 */
abstract class PagedIssueListPresenter(
    private val view: IssueListView,
    protected val api: StoreApi,
    protected val dispatchers: CoroutineDispatchers
) : BasePresenter {

    /**
     * Set before the first page; subclasses build their paths from it.
     */
    var listIdentifier = ""
    private val issues = mutableListOf<IssueView>()
    private var more = true
    /** The page in flight, if any. */
    private var task: Job? = null

    protected abstract fun path(page: Int): String

    fun getPublicationListIdentifier() = listIdentifier

    fun nextPage() {
        // Only one page is in flight at a time, and none is asked after the back end answers
        // "more" false.
        if (task?.isActive == true || !more) return
        // The page index comes from the count already held: 4 issues at PAGE_SIZE 2 asks page 2.
        task = runTask({ api.get(path(issues.size / PAGE_SIZE)) }, onResult = {
            more = it.getBoolean("more")
            issues += it.getJSONArray("items").objects().map(::IssueView)
            view.showIssues(issues)
        }, onError = view::showError, dispatchers = dispatchers)
    }

    /** Drops the page in flight, then loads the first page anew. */
    protected fun restart() {
        // An active task would make nextPage return early, so it is cancelled first.
        task?.cancel()
        issues.clear()
        more = true
        nextPage()
    }
}

/** The back end's page size. */
private const val PAGE_SIZE = 2
