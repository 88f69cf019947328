/*
 * Pages through the issues recommended for a publication and reports recommendation clicks to the
 * back end.
 */
package com.calnovo.baseapplication.issue.presentation.presenter

import com.calnovo.baseapplication.base.data.StoreApi
import com.calnovo.baseapplication.base.presentation.presenter.runTask
import eh.CoroutineDispatchers
import javax.inject.Inject
import org.json.JSONObject

class RecommendedIssuesListPresenter @Inject constructor(view: IssueListView, api: StoreApi, dispatchers: CoroutineDispatchers) :
    PagedIssueListPresenter(view, api, dispatchers) {

    /**
     * With listIdentifier "7" and page 0, the path is "publications/7/recommended?page=0".
     */
    override fun path(page: Int) = "publications/$listIdentifier/recommended?page=$page"

    /**
     * Posts the list id, publication id and recommendation id as one JSON body. The answer is not
     * used, since onResult does nothing.
     */
    fun recClickEvent(issueListIdentifier: String, publicationId: Int, recommendationId: String) = runTask({
        api.post("recommendations/clicks", JSONObject().put("listId", issueListIdentifier).put("publicationId", publicationId)
            .put("recommendationId", recommendationId))
    }, onResult = {}, dispatchers = dispatchers)
}
