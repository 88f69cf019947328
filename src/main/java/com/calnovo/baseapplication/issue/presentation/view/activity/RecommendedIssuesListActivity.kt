/*
 * Lists recommended issues and reports card clicks both to analytics and to the presenter's
 * recommendation tracking. getCallingIntent passes a title and uses the publication id as the list
 * identifier. Each click sends the analytics event first and then calls presenter.recClickEvent
 * with the recommendation id.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.content.Context
import android.content.Intent
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.issue.presentation.presenter.RecommendedIssuesListPresenter
import cf.IssueView
import rd.Analytics
import javax.inject.Inject

class RecommendedIssuesListActivity : BaseRecommendedListActivity() {

    @Inject
    override lateinit var presenter: RecommendedIssuesListPresenter

    override fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        listName: String
    ) {
        // The arguments are positional: both empty strings fill sourceScreen and listName. The
        // caller's listName fills issueListIdentifier, which is used only for the presenter call.
        trackClickIssueProfileCard(
            issueView.getPublicationId().toString(),
            issueView.getIssueId().toString(),
            issueView.getRecommendationId(),
            position.toString(),
            "",
            "",
            listName
        )
    }

    // Parameters are collected, but no screen event is sent
    override fun trackScreen(vararg params: String) {
        val trackingParams = HashMap<String, String>()
        trackingParams[getString(R.string.an_param_publication_id)] =
            presenter.getPublicationListIdentifier()
    }

    /**
     * clickPosition is the adapter position as text, such as "0" for the first card. publicationId
     * is parsed back to Int for the presenter.
     */
    private fun trackClickIssueProfileCard(
        publicationId: String,
        issueId: String,
        recommendationId: String,
        clickPosition: String,
        sourceScreen: String,
        listName: String,
        issueListIdentifier: String
    ) {
        val param = HashMap<String, String>()
        param[getString(R.string.an_param_publication_id)] = publicationId
        param[getString(R.string.an_param_issue_id)] = issueId
        param[getString(R.string.an_param_clicked_card_position)] = clickPosition
        param[getString(R.string.an_param_clicked_list_name)] = sourceScreen
        param[getString(com.calnovo.sdk.R.string.an_param_source_screen)] = listName
        Analytics.trackEvent(getString(R.string.an_click_issue_profile_card), param)
        // This runs after the analytics event, so both calls are made for each click.
        presenter.recClickEvent(
            issueListIdentifier,
            publicationId.toInt(),
            recommendationId
        )
    }

    companion object {
        fun getCallingIntent(
            context: Context,
            title: String,
            publicationId: String
        ): Intent {
            val intent = Intent(context, RecommendedIssuesListActivity::class.java)
            intent.putExtra("LIST_TITLE", title)
            // The publication id doubles as the list identifier extra read by the base list
            // activity.
            intent.putExtra("ISSUE_LIST_IDENTIFIER", publicationId)
            return intent
        }
    }
}
