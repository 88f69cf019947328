/*
 * Pages through a campaign's issues, optionally narrowed to one classification by the list's
 * filter.
 */
package com.calnovo.baseapplication.issue.presentation.presenter

import android.content.Context
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.data.StoreApi
import eh.CoroutineDispatchers
import javax.inject.Inject

class CampaignIssueListPresenter @Inject constructor(context: Context, view: IssueListView, api: StoreApi, dispatchers: CoroutineDispatchers) :
    PagedIssueListPresenter(view, api, dispatchers), IssueFilter {

    var campaignCode: String? = null
    /**
     * Read once from resources, when the presenter is built.
     */
    val isCalnovoProject = context.resources.getBoolean(R.bool.calnovo_project)
    private var classification: Int? = null

    /**
     * With code "X", page 0 and classification 1, the path is
     * "campaigns/X/issues?page=0&classification=1". A null classification adds nothing.
     */
    override fun path(page: Int) = "campaigns/$campaignCode/issues?page=$page" + classification?.let { "&classification=$it" }.orEmpty()

    override fun applyFilter(classification: Int?) {
        // restart drops the pages already loaded, so the new filter starts again at page 0.
        this.classification = classification
        restart()
    }
}
