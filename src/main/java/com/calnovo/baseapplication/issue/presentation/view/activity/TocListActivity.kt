/*
 * Shows an issue's table of contents in a staggered grid and opens a story when an entry is
 * tapped. onCreate reads the issue and publication ids from extras, then builds the toolbar, grid
 * and pull-to-refresh, loads, and tracks the screen. The presenter answers through the TocListView
 * callbacks. It toggles loading states, supplies entries through showTocList, or reports errors
 * that swap the list for a retry view. One mutable list is shared with the adapter, and every
 * change to it is followed by notifyDataSetChanged.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import af.IssueToc
import af.IssueTocInformationList
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.issue.presentation.view.adapter.TocListAdapter
import com.calnovo.baseapplication.issue.presentation.view.custom.ForbiddenDownloadDialog
import com.calnovo.core.presentation.view.CalnovoToolbar
import ef.TocListPresenter
import ef.TocListView
import fh.ProgressDialogs
import fh.ViewUtils
import ih.GridSpacingItemDecoration
import ne.TocListBinding
import javax.inject.Inject

@Suppress("TooManyFunctions")
class TocListActivity : BaseTocActivity(), TocListView, TocListAdapter.Listener {

    @Inject
    override lateinit var presenter: TocListPresenter

    private lateinit var binding: TocListBinding

    private lateinit var toolbar: CalnovoToolbar

    /**
     * This is the same list instance the adapter displays, so it is edited in place rather than
     * replaced.
     */
    private val dataSet: MutableList<IssueToc> = ArrayList()

    /**
     * Created lazily on first access in setupRecyclerView. It receives this activity as both its
     * context and its click listener.
     */
    private val adapter: TocListAdapter by lazy { TocListAdapter(this, dataSet, this) }

    /**
     * Kept so that onConfigurationChanged can change the column count. It is null until
     * setupRecyclerView runs.
     */
    private var staggeredGridLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * -1 marks an id missing from the intent.
     */
    private var issueId = DEFAULT_VALUE
    private var publicationId = DEFAULT_VALUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TocListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before loadIssues and trackScreen, because both read the ids it sets.
        setIntentParams()

        setUpToolbar()
        setupRecyclerView()

        setupSwipeToRefresh()
        loadIssues()

        presenter.trackScreen(issueId, publicationId)
    }

    private fun setIntentParams() {
        // Null extras and an absent key both leave -1.
        issueId = intent.extras?.getIssueId() ?: DEFAULT_VALUE
        publicationId = intent.extras?.getPublicationId() ?: DEFAULT_VALUE
    }

    private fun loadIssues() {
        hideErrorView()
        // Without a real issue id, no request is made and the error view with its retry is shown
        // instead.
        if (issueId != DEFAULT_VALUE) {
            presenter.getIssueTocInformationList(issueId)
        } else {
            onUnexpectedError()
        }
    }

    private fun setUpToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.withActivity(this)
            .showBackButton(true)
            .showTitle(true)
            .title(getString(R.string.in_this_issue_title))
    }

    private fun setupSwipeToRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.primaryColor)
        // A pull re-runs the whole load, including hiding any error view.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadIssues()
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            // The span count comes from an integer resource, so resource qualifiers can give
            // different column counts per configuration.
            this@TocListActivity.staggeredGridLayoutManager = StaggeredGridLayoutManager(
                resources.getInteger(R.integer.articles_column_count),
                StaggeredGridLayoutManager.VERTICAL
            )
            layoutManager = this@TocListActivity.staggeredGridLayoutManager
            addItemDecoration(
                GridSpacingItemDecoration(
                    this@TocListActivity,
                    com.calnovo.sdk.R.dimen.grid_item_margin
                ))
            adapter = this@TocListActivity.adapter
            // The grid starts visible. showLoading hides it until showTocList shows it again.
            ViewUtils.show(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android only calls this when the activity handles the change itself instead of being
        // recreated. The grid then updates its columns in place.
        staggeredGridLayoutManager?.spanCount =
            resources.getInteger(R.integer.articles_column_count)
    }

    /**
     * Network and unexpected failures share the same error view and retry.
     */
    override fun onNetworkError() = onError()

    override fun onUnexpectedError() = onError()

    /**
     * Clears the grid first so stale entries do not remain under the error view. The retry action
     * calls loadIssues again.
     */
    private fun onError() {
        hideTocList()
        showNetworkErrorView(binding.viewstubErrorView.errorView) { loadIssues() }
    }

    private fun hideTocList() {
        dataSet.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onTocIssueClicked(view: View, issueToc: IssueToc, position: Int) {
        val screenName = getString(R.string.an_screen_issue_stories_list)
        val listName = getString(R.string.an_list_recent_issues)

        // The ids come from the intent, the entry id from the tapped item, and the list and screen
        // names are fixed resource strings.
        presenter.openStory(
            publicationId,
            issueId,
            issueToc.id,
            listName,
            position,
            screenName
        )
    }

    override fun showProgressLoading() {
        ProgressDialogs.show(this)
    }

    override fun hideProgressLoading() {
        ProgressDialogs.hide(this)
    }

    override fun showForbiddenDownloadError(
        errorMessage: Int,
        errorTitle: Int
    ) {
        ForbiddenDownloadDialog
            .newInstance(errorMessage, errorTitle)
            .show(supportFragmentManager, ForbiddenDownloadDialog.TAG)
    }

    override fun showTocList(issueTocInformationList: IssueTocInformationList) {
        dataSet.clear()
        // Replaces all entries. An empty items list leaves an empty but visible grid.
        dataSet.addAll(issueTocInformationList.items)
        adapter.notifyDataSetChanged()
        ViewUtils.show(binding.recyclerView)
    }

    override fun showLoading(showRefreshLayout: Boolean) {
        with(binding.recyclerView) {
            // The list is hidden while loading and shown again by showTocList.
            ViewUtils.hide(this)
            // With showRefreshLayout false the list is hidden without a spinner.
            binding.swipeRefreshLayout.isRefreshing = showRefreshLayout
        }
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    companion object {
        fun getCallingIntent(
            context: Context,
            issueId: Int,
            publicationId: Int
        ): Intent {
            val intent = Intent(context, TocListActivity::class.java)
            intent.putExtra(EXTRA_ISSUE_ID, issueId)
            intent.putExtra(EXTRA_PUBLICATION_ID, publicationId)
            return intent
        }

        /**
         * Both extras default to -1 when the key is absent.
         */
        private fun Bundle.getIssueId(): Int {
            return this.getInt(EXTRA_ISSUE_ID, DEFAULT_VALUE)
        }

        private fun Bundle.getPublicationId(): Int {
            return this.getInt(EXTRA_PUBLICATION_ID, DEFAULT_VALUE)
        }

        private const val EXTRA_ISSUE_ID = "ISSUE_ID"
        private const val EXTRA_PUBLICATION_ID = "PUBLICATION_ID"
        private const val DEFAULT_VALUE = -1
        /**
         * Public, so callers can use it as a request code when starting this activity.
         */
        const val REQUEST_CODE_TOC_LIST = 1021
    }
}
