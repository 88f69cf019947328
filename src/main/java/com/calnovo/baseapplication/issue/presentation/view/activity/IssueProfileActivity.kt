/*
 * The issue profile screen: it loads one issue by the id in its intent and shows the cover, the
 * name and a list of rows that each start another screen. Data goes from the intent through
 * IssueProfilePresenter.load and StoreApi to showIssue; a failed load ends in showError's
 * snackbar. The row labels and their intents are built together in one list, so a row's position
 * picks its intent.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.core.presentation.view.CalnovoToolbar
import fh.loadImage
import fh.showRows
import fh.showSnackbar
import fh.toImageUrl
import javax.inject.Inject
import org.json.JSONObject
import reader.ReaderActivity

class IssueProfileActivity : BaseActivity(), IssueProfileView {

    @Inject
    override lateinit var presenter: IssueProfilePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issue_profile)
        findViewById<CalnovoToolbar>(R.id.toolbar).withActivity(this).showBackButton(true).showTitle(true)
        // A missing extra gives -1, and that id is still requested.
        presenter.load(intent.getIntExtra(EXTRA_ISSUE_ID, -1))
    }

    override fun showIssue(issue: JSONObject) {
        // Every field is read with a get method, so an issue missing one of them throws here.
        val id = issue.getInt("id")
        val publicationName = issue.getString("publicationName")
        val publicationId = issue.getInt("publicationId")
        findViewById<CalnovoToolbar>(R.id.toolbar).title(publicationName)
        findViewById<ImageView>(R.id.cover_imageview).loadImage(issue.getString("cover").toImageUrl())
        findViewById<TextView>(R.id.issue_name).text = issue.getString("name")
        // listOfNotNull drops the read row when owned is false, leaving six rows instead of seven.
        // Every intent is built now, before any click.
        val entries = listOfNotNull(
            R.string.issue_cover to IssueCoverActivity.getCallingIntent(this, publicationName, issue.getString("cover")),
            R.string.in_this_issue_title to TocListActivity.getCallingIntent(this, id, publicationId),
            R.string.back_issues to issueList(0, publicationId),
            R.string.special_issues to issueList(1, publicationId),
            R.string.recommended_issues to RecommendedIssuesListActivity.getCallingIntent(this, getString(R.string.recommended_issues), "$publicationId"),
            R.string.subscribe_aycr_button to AycrStartReadingActivity.getCallingIntent(this, id, publicationId),
            (R.string.read_issue to ReaderActivity.getCallingIntent(this, publicationId, id)).takeIf { issue.getBoolean("owned") },
        )
        // The labels and intents come from the same entries, so index it maps to the row's own
        // intent.
        findViewById<ListView>(R.id.list).showRows(entries.map { getString(it.first) }) { startActivity(entries[it].second) }
    }

    /**
     * Both titles are passed; classification 0 asks for back issues and 1 for special issues.
     */
    private fun issueList(classification: Int, publicationId: Int) = PublicationIssueListActivity.getCallingIntent(
        this, getString(R.string.back_issues), getString(R.string.special_issues), classification, publicationId
    )

    /**
     * A failed load shows a snackbar; the screen stays with the toolbar only.
     */
    override fun showError() {
        showSnackbar(getString(R.string.unexpected_error))?.show()
    }

    companion object {
        private const val EXTRA_ISSUE_ID = "ISSUE_ID"

        /**
         * The only extra; onCreate reads it with -1 as the default.
         */
        fun getCallingIntent(context: Context, issueId: Int) =
            Intent(context, IssueProfileActivity::class.java).putExtra(EXTRA_ISSUE_ID, issueId)
    }
}
