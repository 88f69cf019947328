/*
 * Pages through a publication's issues, one classification at a time.
 */
package com.calnovo.baseapplication.issue.presentation.presenter

import com.calnovo.baseapplication.base.data.StoreApi
import eh.CoroutineDispatchers
import javax.inject.Inject

/** A publication's back issues (classification 0) or special issues (1). */
class IssueListPresenter @Inject constructor(view: IssueListView, api: StoreApi, dispatchers: CoroutineDispatchers) :
    PagedIssueListPresenter(view, api, dispatchers) {

    /**
     * 0 selects back issues until setClassification is called.
     */
    private var classification = 0

    /**
     * This does not reload; set it before the first nextPage.
     */
    fun setClassification(classification: Int) {
        this.classification = classification
    }

    /**
     * With listIdentifier "12", classification 1 and page 2, the path is
     * "publications/12/issues?classification=1&page=2".
     */
    override fun path(page: Int) = "publications/$listIdentifier/issues?classification=$classification&page=$page"
}
