/*
 * Fetches one issue by id through runTask and hands the JSON answer to the view, or calls
 * showError if the request fails.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import com.calnovo.core.presentation.presenter.BasePresenter
import eh.CoroutineDispatchers
import javax.inject.Inject

class IssueProfilePresenter @Inject constructor(
    private val view: IssueProfileView,
    private val api: StoreApi,
    private val dispatchers: CoroutineDispatchers
) : BasePresenter {

    fun load(issueId: Int) = runTask({ api.get("issues/$issueId") }, onResult = view::showIssue, onError = { view.showError() }, dispatchers = dispatchers)
}
