/*
 * Shows an issue list for one campaign, whose code arrives as an intent extra written by
 * getCallingIntent. After the base presenter setup, the campaign code is handed to the injected
 * presenter, and the filter component is switched on only when the presenter reports a Calnovo
 * project. Card clicks and screen views are sent to Analytics with the list title and campaign
 * code read back from the same extras, so the extra keys in getCallingIntent and the readers must
 * stay in step.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cf.IssueView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.issue.presentation.presenter.CampaignIssueListPresenter
import rd.Analytics
import javax.inject.Inject
import com.calnovo.sdk.R as SdkR

class CampaignIssueListActivity : BaseIssueListActivity() {

    @Inject
    public override lateinit var presenter: CampaignIssueListPresenter

    override fun initializePresenter() {
        super.initializePresenter()

        // When the intent has no extras, campaignCode becomes null; when extras exist but lack the
        // key, it becomes "" through getCampaignCode.
        presenter.campaignCode = intent.extras?.getCampaignCode()

        // The filter component is shown only for Calnovo projects, after the base setup has run.
        if (presenter.isCalnovoProject) {
            enableFilterComponent(presenter)
        }
    }

    override fun trackClick(issueView: IssueView, issueListIdentifier: String, position: Int, label: String) {
        // Parameter names come from string resources, and every missing extra falls back to "", so
        // each key always gets a non-null value.
        val params = HashMap<String, String>()

        params[getString(R.string.an_param_clicked_list_name)] = intent.getStringExtra("LIST_TITLE") ?: ""
        params[getString(R.string.an_param_clicked_card_type)] = intent.getStringExtra("LIST_TYPE") ?: ""
        params[getString(SdkR.string.an_param_banner_campaign_id)] = intent.extras?.getCampaignCode() ?: ""
        // The zero-or-more list position is sent as text, e.g. 3 becomes "3".
        params[getString(R.string.an_param_clicked_card_position)] = position.toString()
        params[getString(SdkR.string.an_param_list_id)] = issueListIdentifier
        params[getString(R.string.an_param_issue_id)] = issueView.issueId.toString()
        params[getString(R.string.an_param_publication_id)] = issueView.publicationId.toString()
        params[getString(SdkR.string.an_param_publication_name)] = issueView.publicationName ?: ""

        Analytics.trackEvent(getString(R.string.an_click_campaign_page_card), params)
    }

    override fun trackScreen(vararg params: String) {
        val analyticsUseCaseParams = HashMap<String, String>()
        analyticsUseCaseParams[getString(R.string.an_param_clicked_list_name)] = intent.getStringExtra("LIST_TITLE") ?: ""
        analyticsUseCaseParams[getString(SdkR.string.an_param_banner_campaign_id)] = intent.extras?.getCampaignCode() ?: ""

        Analytics.trackEvent(getString(R.string.an_action_show_campaign_page), analyticsUseCaseParams)
    }

    companion object {

        /**
         * Bundle.getString with a default returns "" both when the key is absent and when it maps
         * to null.
         */
        private fun Bundle.getCampaignCode(): String = getString(EXTRA_CAMPAIGN_CODE, "")

        private const val EXTRA_CAMPAIGN_CODE = "EXTRA_CAMPAIGN_CODE"

        /**
         * "LIST_TITLE" is read back by both tracking methods, so renaming a literal here means
         * renaming it there too.
         */
        fun getCallingIntent(context: Context, listId: String, title: String, campaignCode: String, deepLink: Boolean) =
                Intent(context, CampaignIssueListActivity::class.java).apply {
                    putExtra("ISSUE_LIST_IDENTIFIER", listId)
                    putExtra("LIST_TITLE", title)
                    putExtra(EXTRA_CAMPAIGN_CODE, campaignCode)
                    putExtra("IS_DEEPLINK", deepLink)
                }
    }
}
