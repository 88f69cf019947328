package com.calnovo.baseapplication.issue.presentation.presenter

import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONObject

/** The issues the back end recommends with a publication; a click on one is reported back. */
class RecommendedIssuesListPresenter @Inject constructor(view: IssueListView, api: StoreApi, private val dispatchers: CoroutineDispatchers) :
    PagedIssueListPresenter(view, api, dispatchers) {

    override fun path(page: Int) = "publications/$listIdentifier/recommended?page=$page"

    fun recClickEvent(issueListIdentifier: String, publicationId: Int, recommendationId: String) = runTask(
        {
            val click = JSONObject().put("listId", issueListIdentifier).put("publicationId", publicationId).put("recommendationId", recommendationId)
            api.post("recommendations/clicks", click)
        },
        onResult = {},
        dispatchers = dispatchers
    )
}
