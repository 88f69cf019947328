/*
 * Shows a paged issue list for one classification carried in the launching intent, and reports
 * analytics for screen views and card clicks. getCallingIntent stores a title, a list identifier
 * and the classification as extras. getNextIssueList hands that classification to the presenter
 * before the base class continues. trackScreen and trackClick read the same extra to pick their
 * analytics labels. Values other than 0 or 1 produce empty click labels and no screen event.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.issue.presentation.presenter.IssueListPresenter
import cf.IssueView
import rd.Analytics
import javax.inject.Inject

class PublicationIssueListActivity : BaseIssueListActivity() {

    @Inject
    override lateinit var presenter: IssueListPresenter

    /**
     * Labels come from the intent's classification, not from the caller's listName. For example,
     * classification 1 at position 4 reports position "4" with the special-issue labels.
     */
    override fun trackClick(
        issueView: IssueView,
        issueListIdentifier: String,
        position: Int,
        listName: String
    ) {
        val publicationId = issueView.getPublicationId().toString()
        val issueId = issueView.getIssueId().toString()
        val clickPosition = position.toString()
        val screenName: String
        val listNameInside: String

        // If the activity has no extras this is null and falls to the else branch. A missing key
        // inside existing extras yields 0.
        val classification = intent.extras?.getClassification()

        // Classification 0 lists back issues, 1 special issues
        when (classification) {
            0 -> {
                listNameInside = getString(R.string.an_screen_back_issues_list)
                screenName = getString(R.string.an_back_issue_list)
            }
            1 -> {
                listNameInside = getString(R.string.an_screen_special_issues_list)
                screenName = getString(R.string.an_special_issue_list)
            }
            else -> {
                listNameInside = ""
                screenName = ""
            }
        }
        // screenName is passed as the helper's sourceScreen argument and listNameInside as its
        // listName argument. The helper decides which analytics key each one is stored under.
        trackClickIssueProfileCard(
            publicationId,
            issueId,
            clickPosition,
            screenName,
            listNameInside
        )
    }

    /**
     * The screen event always carries the presenter's publication list identifier. It is only
     * sent, under the shop category, for classification 0 or 1.
     */
    override fun trackScreen(vararg params: String) {
        val trackingParams = HashMap<String, String>()
        trackingParams[getString(R.string.an_param_publication_id)] =
            presenter.getPublicationListIdentifier()

        when (intent.extras?.getClassification()) {
            0 -> {
                Analytics.trackScreen(
                    getString(R.string.an_shop),
                    getString(R.string.an_back_issue_list),
                    trackingParams
                )
            }
            1 -> {
                Analytics.trackScreen(
                    getString(R.string.an_shop),
                    getString(R.string.an_special_issue_list),
                    trackingParams
                )
            }
            else -> {}
        }
    }

    /**
     * Null extras fall back to 0, so a bare launch lists back issues. The classification is set
     * before the base call so that any loading the base call starts already has it.
     */
    override fun getNextIssueList() {
        val classification = intent.extras?.getClassification()
            ?: 0
        presenter.setClassification(classification)
        super.getNextIssueList()
    }

    /**
     * Builds one click event from five string values, each stored under a key read from string
     * resources. One of those keys comes from the SDK's resources, not the app's.
     */
    private fun trackClickIssueProfileCard(
        publicationId: String,
        issueId: String,
        clickPosition: String,
        sourceScreen: String,
        listName: String
    ) {
        val param = HashMap<String, String>()
        param[getString(R.string.an_param_publication_id)] = publicationId
        param[getString(R.string.an_param_issue_id)] = issueId
        param[getString(R.string.an_param_clicked_card_position)] = clickPosition
        param[getString(R.string.an_param_clicked_list_name)] = sourceScreen
        param[getString(com.calnovo.sdk.R.string.an_param_source_screen)] = listName
        Analytics.trackEvent(getString(R.string.an_click_issue_profile_card), param)
    }

    companion object {
        @Suppress("LongParameterList")
        fun getCallingIntent(
            context: Context,
            recentIssuesLabel: String,
            specialIssuesLabel: String,
            classification: Int,
            analyticsListName: Int
        ): Intent {
            val intent = Intent(context, PublicationIssueListActivity::class.java)
            // Only 0 selects recentIssuesLabel. Any other value, such as 2 or -1, selects
            // specialIssuesLabel.
            val listTitle = if (classification == 0) {
                recentIssuesLabel
            } else {
                specialIssuesLabel
            }
            intent.putExtra("LIST_TITLE", listTitle)
            // The numeric name is stored as text, so 7 becomes "7".
            intent.putExtra("ISSUE_LIST_IDENTIFIER", analyticsListName.toString())
            intent.putExtra(EXTRA_ISSUE_CLASSIFICATION, classification)
            return intent
        }

        /**
         * Reads the classification extra, defaulting to 0 when the key is absent.
         */
        private fun Bundle.getClassification(): Int {
            return this.getInt(EXTRA_ISSUE_CLASSIFICATION,
                0)
        }

        private const val EXTRA_ISSUE_CLASSIFICATION = "ISSUE_CLASSIFICATION"
    }
}
