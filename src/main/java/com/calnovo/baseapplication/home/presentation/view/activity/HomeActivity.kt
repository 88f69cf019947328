/*
 * Hosts the bottom-navigation home screen: a view pager with one fragment per bottom-bar tab, a
 * toolbar whose title and search mode follow the chosen tab, and a sign-in fragment shown over the
 * library tab while the user is logged out. The companion factories pack navigation extras into
 * Intents. onCreate, onNewIntent and onResume read those extras back to pick a tab, open a
 * featured article, magazine profile, reader or subscription deep link, and then strip the
 * consumed ids so repeated resumes skip them. The selectedTab field is the shared state: defaults,
 * restored state, deep links and presenter callbacks write it, and refreshFragment pushes it to
 * the bottom bar and toolbar. Activity results go to every tab fragment first, then are routed by
 * request code to login completion, featured-article opening or tab reselection.
 */
package com.calnovo.baseapplication.home.presentation.view.activity

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.os.Parcelable
import android.provider.SearchRecentSuggestions
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.audiencemedia.app494.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import com.calnovo.baseapplication.base.presentation.extension.add
import com.calnovo.baseapplication.base.presentation.extension.hide
import com.calnovo.baseapplication.base.presentation.extension.remove
import com.calnovo.baseapplication.base.presentation.extension.show
import com.calnovo.baseapplication.home.domain.service.ConnectionAware
import com.calnovo.baseapplication.home.presentation.view.fragment.ShopFragment
import com.calnovo.baseapplication.library.presentation.view.fragment.LibraryFragment
import com.calnovo.baseapplication.profile.presentation.view.ProfileFragment
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.search.domain.RecentSearchRepository
import com.calnovo.baseapplication.search.presentation.view.fragment.SearchFragment
import com.calnovo.baseapplication.story.presentation.view.fragment.ExploreFragment
import com.calnovo.baseapplication.user.presentation.view.fragment.SignInFragment
import com.calnovo.baseapplication.user.presentation.view.fragment.SignInFragmentFactory
import com.calnovo.core.presentation.view.CalnovoToolbar
import com.calnovo.sdk.article.domain.model.ArticleInformation
import fh.BlockingProgress
import ih.BlockingProgressView
import javax.inject.Inject
import ne.HomeActivityBinding
import rd.Analytics
import rf.SearchCallback
import se.TabKey
import te.LoginCallback

/**
 * Resource ids are used as when branches throughout, which is what this lint suppression covers.
 * The activity implements every listener and callback interface itself, so presenter, bottom-bar,
 * search and login callbacks all land in the methods below.
 */
@SuppressLint("NonConstantResourceId")
class HomeActivity :
    BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    HomeView,
    BlockingProgressView,
    SearchCallback,
    LoginCallback {

    /**
     * Extra keys and readers shared by the factory methods, onCreate, onNewIntent, onResume and
     * the saved-state bundle.
     */
    companion object {

        /**
         * Default from getRequestCode when no request code was packed; checkToRefreshFragments
         * skips replaying results in that case.
         */
        private const val INVALID_REQUEST_CODE = -1
        private const val EXTRA_ANIMATE_TRANSITION = "ANIMATE_TRANSITION"
        private const val EXTRA_SELECTED_TAB = "SELECTED_TAB"
        private const val EXTRA_SOURCE_SCREEN = "SOURCE_SCREEN"
        private const val EXTRA_REQUEST_CODE = "REQUEST_CODE"
        private const val EXTRA_ACTION_MENU = "ACTION_MENU"
        private const val EXTRA_ISSUE_ID = "ISSUE_ID"
        private const val EXTRA_PUBLICATION_ID = "PUBLICATION_ID"
        private const val EXTRA_PAGE_INDEX = "PAGE_INDEX"
        private const val EXTRA_FEATURED_ARTICLE_ID = "FEATURED_ARTICLE_ID"
        private const val EXTRA_EXPLORE_TAB = "EXPLORE_TAB"
        private const val EXTRA_FEATURED_ARTICLE_BUNDLE_KEY = "FEATURED_ARTICLE_BUNDLE_KEY"
        private const val EXTRA_LATEST_NEWS = "LATEST_NEWS"
        private const val EXTRA_IS_DISCOVER_NEW_MAGAZINES = "EXTRA_IS_DISCOVER_NEW_MAGAZINES"

        /**
         * Defaults to true, so an intent built without this extra still gets the fade transition
         * in onCreate.
         */
        private fun getAnimateTransition(extras: Bundle) =
            extras.getBoolean(EXTRA_ANIMATE_TRANSITION, true)

        /**
         * -1 is the missing-value sentinel and maps to null, so a stored -1 reads as absent; with
         * no tab extra, callers leave selectedTab untouched.
         */
        private fun getSelectedTab(extras: Bundle) = extras.getInt(EXTRA_SELECTED_TAB, -1).let {
            if (it == -1) null else it
        }

        private fun getIssueId(extras: Bundle) = extras.getInt(EXTRA_ISSUE_ID, -1).let {
            if (it == -1) null else it
        }

        private fun getPublicationId(extras: Bundle) = extras.getInt(EXTRA_PUBLICATION_ID, -1).let {
            if (it == -1) null else it
        }

        private fun getPageIndex(extras: Bundle) = extras.getInt(EXTRA_PAGE_INDEX, -1).let {
            if (it == -1) null else it
        }

        /**
         * Unlike the id readers, this keeps the raw sentinel instead of mapping it to null.
         */
        private fun getRequestCode(extras: Bundle) =
            extras.getInt(EXTRA_REQUEST_CODE, INVALID_REQUEST_CODE)

        /**
         * Tests presence only, so it is true even when the stored value is -1;
         * checkToRefreshFragments uses it to leave publication deep links alone.
         */
        private fun getHasPublicationId(extras: Bundle) = extras.containsKey(EXTRA_PUBLICATION_ID)

        private fun getActionMenu(extras: Bundle) =
            extras.getBoolean(EXTRA_ACTION_MENU, false)

        private fun getFeaturedArticleId(extras: Bundle) =
            extras.getInt(EXTRA_FEATURED_ARTICLE_ID, -1).let {
                if (it == -1) null else it
            }

        /**
         * Returns the empty string when absent, which is why callers test isNotBlank /
         * isNullOrBlank rather than null.
         */
        private fun getExploreTab(extras: Bundle): String = extras.getString(EXTRA_EXPLORE_TAB, "")

        private fun getLatestNews(extras: Bundle) = extras.getBoolean(EXTRA_LATEST_NEWS, false)

        /**
         * Written into the saved-state bundle so a recreated activity restores whether the search
         * menu was enabled.
         */
        private fun setActionMenu(extras: Bundle, enable: Boolean) =
            extras.putBoolean(EXTRA_ACTION_MENU, enable)

        private fun getSourceScreen(extras: Bundle) = extras.getString(EXTRA_SOURCE_SCREEN)

        /**
         * The tab is always written, and the optional values only when non-null. Omitting them
         * makes getRequestCode return INVALID_REQUEST_CODE and getHasPublicationId return false.
         */
        fun getCallingIntent(
            context: Context,
            selectedTab: Int,
            requestCode: Int? = null,
            publicationId: Int? = null
        ): Intent =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_TAB, selectedTab)
                if (requestCode != null) {
                    putExtra(EXTRA_REQUEST_CODE, requestCode)
                }
                if (publicationId != null) {
                    putExtra(EXTRA_PUBLICATION_ID, publicationId)
                }
            }

        /**
         * Always targets the explore tab. latestNews is always written so
         * refreshFragmentOrNavigateToFeaturedArticle can compare it against the presenter's
         * current setting.
         */
        fun getCallingIntentExplore(
            context: Context,
            issueId: Int? = null,
            featuredArticleId: Int? = null,
            exploreTab: String? = null,
            latestNews: Boolean = false
        ): Intent =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_TAB, R.id.menu_explore)
                if (issueId != null) {
                    putExtra(EXTRA_ISSUE_ID, issueId)
                }
                if (exploreTab != null) {
                    putExtra(EXTRA_EXPLORE_TAB, exploreTab)
                }
                if (featuredArticleId != null) {
                    putExtra(EXTRA_FEATURED_ARTICLE_ID, featuredArticleId)
                }
                putExtra(EXTRA_LATEST_NEWS, latestNews)
            }

        /**
         * No tab extra is written, so the current tab is kept. The issue/article pair is consumed
         * by checkToOpenFeaturedArticle on the next onResume.
         */
        fun getCallingIntentFeaturedArticle(
            context: Context,
            issueId: Int,
            featuredArticleId: Int
        ): Intent =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_ISSUE_ID, issueId)
                putExtra(EXTRA_FEATURED_ARTICLE_ID, featuredArticleId)
            }

        /**
         * Issue and publication ids together make checkToOpenMagazineProfileOrReader handle this
         * on resume. That check removes all four ids, so the featured-article and subscription
         * checks see nothing afterwards.
         */
        fun getCallingIntentMagazineProfile(
            context: Context,
            issueId: Int,
            publicationId: Int,
            pageIndex: Int? = null,
            featuredArticleId: Int? = null,
            sourceScreen: String
        ): Intent =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_ISSUE_ID, issueId)
                putExtra(EXTRA_PUBLICATION_ID, publicationId)
                putExtra(EXTRA_SOURCE_SCREEN, sourceScreen)
                if (pageIndex != null) {
                    putExtra(EXTRA_PAGE_INDEX, pageIndex)
                }
                if (featuredArticleId != null) {
                    putExtra(EXTRA_FEATURED_ARTICLE_ID, featuredArticleId)
                }
            }

        /**
         * The caller's action is copied as given; onNewIntent and onSearchFragmentLoaded only run
         * a search when it is ACTION_SEARCH. The query is only added when non-null.
         */
        fun getCallingIntentSearch(
            context: Context,
            action: String,
            query: String?
        ) =
            Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_SELECTED_TAB, R.id.menu_search)
                this.action = action
                query?.let {
                    putExtra(SearchManager.QUERY, query)
                }
            }
    }

    @Inject
    override lateinit var presenter: HomePresenter

    @Inject
    lateinit var recentSearchRepository: RecentSearchRepository

    private lateinit var binding: HomeActivityBinding

    /**
     * Read by onCreateOptionsMenu, toggled by show/hideOptionsMenu, and carried across recreation
     * through the saved-state bundle.
     */
    private var enableOptionsMenu = false

    private lateinit var toolbar: CalnovoToolbar

    /**
     * Placeholder only; initDefaults overwrites it before anything reads it.
     */
    private var selectedTab = R.id.menu_shop

    /**
     * Lazy because binding does not exist at construction; first read is in setViewPager after
     * inflation. The explore key captures the presenter's latest-news flag once, at that first
     * read.
     */
    private val fragmentKeys by lazy {
        binding.bottomBar.tabIds.map { getFragmentKeyForMenuItem(it) }
    }

    /**
     * Released in onDestroy; every user goes through ?. so calls after that do nothing.
     */
    private var adapter: HomeFragmentAdapter? = null

    /**
     * At most one pending observer is kept; doOnAdapterCompletedRenderingFragments unregisters the
     * previous one before registering a new one.
     */
    private var adapterDataSetObserver: DataSetObserver? = null

    private var currentItem = 0

    private var signInFragment: SignInFragment? = null

    override fun getCoordinatorLayout(): CoordinatorLayout = binding.coordinatorLayout

    /**
     * Order matters: the resource default comes first, then saved state may override it. Views are
     * inflated next, and setBottomBar may reset the tab to shop. Only then can the bottom bar and
     * toolbar be updated, since both need binding. Deep-link tab refreshes happen later, as each
     * pager fragment reports ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDefaults()
        checkRestoringState(savedInstanceState)
        getViews()
        trackEventAppStart()
        selectActionOnBottomBar(selectedTab)
        refreshToolbar(selectedTab)
        presenter.registerSessionStart()
        // Extras may be absent on a plain launch, in which case no transition override is applied.
        intent?.extras?.let {
            if (getAnimateTransition(it)) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * Every created tab fragment and the sign-in fragment receive the raw result before any
     * routing here. Tabs not yet created appear as null and are skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getFragments().forEach {
            it?.onActivityResult(requestCode, resultCode, data)
        }
        signInFragment?.onActivityResult(requestCode, resultCode, data)

        if (RESULT_OK == resultCode) {
            // An explicit login request code in the result overrides the request code. For
            // example, a result for request 5 carrying the extra 1006 is routed as 1006 and
            // finishes login. Without the extra, the original code is used.
            val authRequestCode = data?.let {
                if (it.hasExtra("EXTRA_SPECIFIC_LOGIN_REQUEST_CODE")) {
                    it.getIntExtra("EXTRA_SPECIFIC_LOGIN_REQUEST_CODE", -1)
                } else requestCode
            } ?: requestCode

            // the result may carry the id of an issue to delete from the library
            data?.let { resultData ->
                if (resultData.hasExtra("EXTRA_ACTION_DELETE_ISSUE")) {
                    resultData.getIntExtra(
                        "EXTRA_ACTION_DELETE_ISSUE",
                        -1
                    ).let { issueId ->
                        if (issueId > -1) {
                            getLibraryFragment()?.onDeleteEntitlementViewClicked(issueId)
                        }
                    }
                }
            }

            // Codes not listed here need no extra handling beyond the forwarding above.
            when (authRequestCode) {
                1001,
                RestorePurchaseActivity.REQUEST_CODE_RESTORE_PURCHASES -> {
                    onLoginDone()
                }
                64206, 1006 -> {
                    onLoginDone()
                }
                1002 -> showFeaturedArticle(data)
                // Re-applies the current tab only when the result sets the discover-new-magazines
                // flag.
                1004 -> {
                    data?.let {
                        if (it.getBooleanExtra(EXTRA_IS_DISCOVER_NEW_MAGAZINES, false)) {
                            selectActionOnBottomBar(selectedTab)
                        }
                    }
                }
            }
        }
    }

    /**
     * Null data does nothing. Otherwise the article parcel is handed to the presenter with a fixed
     * conversion-box source label.
     */
    private fun showFeaturedArticle(data: Intent?) {
        data?.let {
            val featuredArticleExtra =
                it.getParcelableExtra<Parcelable>(EXTRA_FEATURED_ARTICLE_BUNDLE_KEY) as ArticleInformation.Full
            val source =
                getString(R.string.an_value_open_issue_profile_source_screen_conversion_box)
            presenter.openIssueDetail(featuredArticleExtra, source)
        }
    }

    /**
     * Back first returns to selectedTab when the user has tapped to another tab. Tab clicks do not
     * change selectedTab, so from read → search, back shows read again, and a second back leaves
     * the activity.
     */
    override fun onBackPressed() {
        if (binding.bottomBar.currentTabMenuId != selectedTab) {
            selectActionOnBottomBar(selectedTab)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The menu is only inflated while search mode is enabled; returning true either way keeps the
     * menu slot active.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (enableOptionsMenu) {
            menuInflater.inflate(R.menu.menu_home, menu)
            toolbar.setSearchMode(true)
        }
        return true
    }

    override fun onDestroy() {
        adapter = null
        super.onDestroy()
    }

    /**
     * Sign-in is removed and re-evaluated first. The read and shop fragments then get the same
     * 1001 OK result as a real login return, before switching to the library and refreshing the
     * profile tab if it exists.
     */
    override fun onLoginDone() {
        removeSignInFragment()
        shouldShowSignIn()
        getFragment(TabKey.Read())?.onActivityResult(1001, RESULT_OK, null)
        getFragment(TabKey.Shop())?.onActivityResult(1001, RESULT_OK, null)
        goToLibrary()
        (getFragment(TabKey.Account) as? ProfileFragment)?.refresh()
    }

    /**
     * Returning true lets the bottom bar mark the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        onTabClicked(item)
        refreshToolbar(item)
        return true
    }

    /**
     * A search is saved to recent suggestions and run right away, but only if the search fragment
     * already exists; otherwise onSearchFragmentLoaded runs it later. setIntent comes last so the
     * onResume that follows reads this intent's extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (Intent.ACTION_SEARCH == intent?.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            val suggestions = SearchRecentSuggestions(this, recentSearchRepository.getRecentSearchAuthority(),
                    recentSearchRepository.getRecentSearchMode())
            suggestions.saveRecentQuery(query, null)
            (getFragment(TabKey.Search()) as? SearchFragment)?.performSearch(query)
        }
        checkDeepLinkNavigation(intent)
        intent?.let { checkToRefreshFragments(it) }
        setIntent(intent)
    }

    /**
     * Pairs with registerServices in onResume, so presenter services run only while the activity
     * is resumed.
     */
    override fun onPause() {
        super.onPause()
        presenter.unregisterServices()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Lets the adapter rebuild its state after the fragment manager has restored the pages.
        adapter?.restore()
    }

    override fun onResume() {
        super.onResume()
        adapter?.restore()
        // Order matters. The magazine profile check runs first and removes all its ids, featured
        // article included, so neither later check reads a magazine-profile link's leftovers.
        checkToOpenMagazineProfileOrReader(intent)
        checkToOpenFeaturedArticle(intent)
        checkToOpenSubscriptionDialog(intent)
        // Re-checks login on every resume, so the sign-in overlay follows a login done elsewhere.
        shouldShowSignIn()
        presenter.registerServices()
    }

    /**
     * Saves the visible tab rather than selectedTab, so after recreation checkRestoringState makes
     * the last visible tab the selected one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putInt(EXTRA_SELECTED_TAB, binding.bottomBar.currentTabMenuId)
            setActionMenu(outState, enableOptionsMenu)
        }
    }

    /**
     * With no tabKey (from onNewIntent), the deep-linked tab is refreshed at once. With a tabKey
     * (from the adapter's ready callback), it is refreshed only when that tab's fragment is the
     * one that became ready. An intent without a tab extra changes nothing.
     */
    private fun checkDeepLinkNavigation(intent: Intent?, tabKey: TabKey? = null) {
        intent?.let {
            val fragmentCurrentOpenedByDeepLink =
                it.extras?.let { bundle -> getSelectedTab(bundle) }
            fragmentCurrentOpenedByDeepLink?.let { itemId ->
                // store the current tab
                selectedTab = itemId
                // when a ready tab is given, it is only refreshed if it is the deep-linked one
                tabKey?.let {
                    when {
                        itemId == R.id.menu_shop && tabKey is TabKey.Shop ||
                                itemId == R.id.menu_read && tabKey is TabKey.Read ||
                                itemId == R.id.menu_search && tabKey is TabKey.Search ||
                                itemId == R.id.menu_account && tabKey is TabKey.Account ->
                            refreshFragment(intent)
                        itemId == R.id.menu_explore && tabKey is TabKey.Explore ->
                            refreshFragmentOrNavigateToFeaturedArticle(intent)
                    }
                } ?: run {
                    if (selectedTab == R.id.menu_explore) {
                        refreshFragmentOrNavigateToFeaturedArticle(it)
                    } else {
                        refreshFragment(it)
                    }
                }
            }
        }
    }

    /**
     * Example: the intent says latestNews=false and the presenter reports it is not included, so
     * the explore tab is refreshed. If they differ and the explore tab is "x", the list for "x"
     * opens instead. If they differ and the tab is blank, nothing happens.
     */
    private fun refreshFragmentOrNavigateToFeaturedArticle(intent: Intent?) {
        intent?.let {
            it.extras?.let { extras ->
                if (getLatestNews(extras) == presenter.isLatestNewsIncluded()) {
                    refreshFragment(intent)
                } else if (getExploreTab(extras).isNotBlank()) {
                    presenter.openFeaturedArticlesList(getExploreTab(extras))
                }
            }
        }
    }

    /**
     * Null on a first launch, so the resource default stands.
     */
    private fun checkRestoringState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            enableOptionsMenu = getActionMenu(it)
            getSelectedTab(it)?.let { selectedTab = it }
        }
    }

    /**
     * Both ids must be present. Removing them makes the article open once per intent, even though
     * onResume runs this on every resume.
     */
    private fun checkToOpenFeaturedArticle(intent: Intent?) {
        intent?.let { nonNullIntent ->
            nonNullIntent.extras?.let {
                val issueId = getIssueId(it)
                val articleId = getFeaturedArticleId(it)
                if (issueId != null && articleId != null) {
                    // getExploreTab gives the empty string when the intent carried no explore tab.
                    presenter.openFeaturedArticle(issueId, articleId, getExploreTab(it))
                    nonNullIntent.removeExtra(EXTRA_ISSUE_ID)
                    nonNullIntent.removeExtra(EXTRA_FEATURED_ARTICLE_ID)
                }
            }
        }
    }

    /**
     * Page index, featured article and source screen are optional and passed through as null when
     * absent.
     */
    private fun checkToOpenMagazineProfileOrReader(intent: Intent?) {
        intent?.let { nonNullIntent ->
            nonNullIntent.extras?.let {
                val issueId = getIssueId(it)
                val publicationId = getPublicationId(it)
                if (issueId != null && publicationId != null) {
                    presenter.openMagazineProfileOrReader(
                        publicationId,
                        issueId,
                        getPageIndex(it),
                        getFeaturedArticleId(it),
                        getSourceScreen(it)
                    )

                    nonNullIntent.removeExtra(EXTRA_ISSUE_ID)
                    nonNullIntent.removeExtra(EXTRA_PUBLICATION_ID)
                    nonNullIntent.removeExtra(EXTRA_PAGE_INDEX)
                    nonNullIntent.removeExtra(EXTRA_FEATURED_ARTICLE_ID)
                }
            }
        }
    }

    /**
     * Only a publication id with no issue, page or article counts as a subscription deep link. The
     * id is removed whether or not the shop fragment exists yet, so the attempt is made once per
     * intent.
     */
    private fun checkToOpenSubscriptionDialog(intent: Intent?) {
        intent?.let { nonNullIntent ->
            nonNullIntent.extras?.let {
                val publicationId = getPublicationId(it)
                val issueId = getIssueId(it)
                val pageIndex = getPageIndex(it)
                val featuredArticleId = getFeaturedArticleId(it)
                if (publicationId != null && issueId == null &&
                    pageIndex == null && featuredArticleId == null) {
                    (getFragment(TabKey.Shop()) as? ShopFragment)?.onSubscriptionDeeplinkOpened(
                            publicationId
                    )
                    nonNullIntent.removeExtra(EXTRA_PUBLICATION_ID)
                }
            }
        }
    }

    /**
     * Replays the packed request code as an OK result with no data to every created tab. For
     * example, getCallingIntent(context, tab, 1001) makes each fragment get onActivityResult(1001,
     * RESULT_OK, null). Intents carrying a publication id are left to the resume checks.
     */
    private fun checkToRefreshFragments(intent: Intent) {
        intent.extras?.let { bundle ->
            val requestCode = getRequestCode(bundle)
            if (requestCode != INVALID_REQUEST_CODE && !getHasPublicationId(bundle)) {
                getFragments().forEach {
                    it?.onActivityResult(requestCode, RESULT_OK, null)
                }
            }
        }
    }

    /**
     * Covers a search intent that arrived before the search fragment existed; the stored intent is
     * re-read once that fragment reports it has loaded.
     */
    override fun onSearchFragmentLoaded() {
        intent?.let { nonNullIntent ->
            if (Intent.ACTION_SEARCH == nonNullIntent.action) {
                val query = nonNullIntent.getStringExtra(SearchManager.QUERY)
                val suggestions = SearchRecentSuggestions(applicationContext, recentSearchRepository.getRecentSearchAuthority(),
                        recentSearchRepository.getRecentSearchMode())
                suggestions.saveRecentQuery(query, null)
                (getFragment(TabKey.Search()) as? SearchFragment)?.performSearch(query)
            }
        }
    }

    /**
     * Does nothing when the library fragment has not been created.
     */
    override fun openReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?) {
        getLibraryFragment()?.openReader(publicationId, issueId, pageIndex, featuredArticleId)
    }

    /**
     * Already on the library does nothing. Otherwise selectedTab is set and refreshFragment moves
     * the bottom bar and toolbar to it.
     */
    override fun goToLibrary() {
        if (getCurrentFragment() !is LibraryFragment) {
            selectedTab = R.id.menu_read
            refreshFragment()
        }
    }

    override fun openStorefront() {
        if (getCurrentFragment() !is ShopFragment) {
            selectedTab = R.id.menu_shop
            refreshFragment()
        }
    }

    /**
     * Only fragments implementing ConnectionAware are told the connection is back; the rest are
     * skipped.
     */
    override fun reloadAllTabs() {
        (binding.viewpager.adapter as? HomeFragmentAdapter)?.let {
            for (i in 0 until it.getCount()) {
                val fragment = it.getFragment(i)
                if (fragment is ConnectionAware && isActivityInForeground()) {
                    fragment.onConnectionAvailable()
                }
            }
        }
    }

    /**
     * Collapses the app bar found inside the toolbar view; if none is found, nothing happens.
     */
    override fun hideBars() {
        (toolbar.findViewById<AppBarLayout>(R.id.app_bar))?.setExpanded(false)
    }

    override fun showBars() {
        (toolbar.findViewById<AppBarLayout>(R.id.app_bar))?.setExpanded(true)
    }

    override fun showBlockingProgress() {
        BlockingProgress.show(this, false)
    }

    override fun hideBlockingProgress() {
        BlockingProgress.hide(this)
    }

    /**
     * Generic long toast used by the presenter when it has no specific message to show.
     */
    override fun showUnexpectedError() {
        Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG)
            .show()
    }

    /**
     * One entry per tab key in bottom-bar order, with null for tabs whose fragment does not exist
     * yet.
     */
    private fun getFragments(): List<Fragment?> = fragmentKeys.map { getFragment(it) }

    /**
     * Null if the pager has no adapter or a different adapter type.
     */
    private fun getFragment(tabKey: TabKey) =
        (binding.viewpager.adapter as? HomeFragmentAdapter)?.getFragment(tabKey)

    private fun getLibraryFragment() = getFragment(TabKey.Read()) as? LibraryFragment

    /**
     * Looks up by the pager's current position, not by selectedTab, so it reflects what is
     * actually on screen.
     */
    private fun getCurrentFragment() =
        (binding.viewpager.adapter as? HomeFragmentAdapter)?.getFragment(
            binding.viewpager.currentItem
        )

    /**
     * The ready listener sends each tab's readiness to checkDeepLinkNavigation with the current
     * intent. Setting the offscreen limit to the tab count keeps every page attached, so the
     * lookups above can reach all tab fragments.
     */
    private fun setViewPager() {
        adapter = HomeFragmentAdapter(
            supportFragmentManager,
            fragmentKeys,
            object : OnFragmentReadyListener {
                override fun onFragmentReady(tab: TabKey) {
                    checkDeepLinkNavigation(intent, tab)
                }
            }
        )
        binding.viewpager.offscreenPageLimit = fragmentKeys.size
        binding.viewpager.adapter = adapter
    }

    /**
     * Ids outside the five tabs fall back to the shop key. The explore key carries the presenter's
     * latest-news flag as of this call.
     */
    private fun getFragmentKeyForMenuItem(menuItemId: Int): TabKey =
        when (menuItemId) {
            R.id.menu_shop -> TabKey.Shop()
            R.id.menu_read -> TabKey.Read()
            R.id.menu_search -> TabKey.Search()
            R.id.menu_explore -> TabKey.Explore(includeLatestNews = presenter.isLatestNewsIncluded())
            R.id.menu_account -> TabKey.Account
            else -> TabKey.Shop()
        }

    /**
     * If the chosen tab is not shown in the bar, for example a default naming a hidden tab,
     * selectedTab falls back to shop before the bar is selected in onCreate.
     */
    private fun setBottomBar() {
        with(binding.bottomBar) {
            setOnNavigationItemSelectedListener(this@HomeActivity)
            if (!actionIsShownInBottomBar(selectedTab)) {
                selectedTab = R.id.menu_shop
            }
        }
    }

    /**
     * The default tab is named by a string resource and resolved to an id at runtime.
     * getIdentifier returns 0 when no id has that name, and setBottomBar then handles the value.
     */
    private fun initDefaults() {
        selectedTab = resources.getIdentifier(
            getString(R.string.defaultHomeTab),
            "id",
            applicationContext.packageName
        )
    }

    /**
     * The view pager comes last because fragmentKeys reads binding.bottomBar, and setBottomBar
     * must have settled selectedTab before onCreate selects it.
     */
    private fun getViews() {
        binding = HomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setToolbar()
        setBottomBar()
        setViewPager()
    }

    private fun getPosition(tabKey: TabKey): Int? = adapter?.getPosition(tabKey)

    /**
     * Tabs missing from the bar fall back to the shop tab.
     */
    private fun selectActionOnBottomBar(itemId: Int) {
        if (binding.bottomBar.actionIsShownInBottomBar(itemId)) {
            binding.bottomBar.selectTabByMenuId(itemId)
        } else {
            binding.bottomBar.selectTabByMenuId(R.id.menu_shop)
        }
    }

    private fun setToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.withActivity(this).withLogoVisible(true).withLogo(R.drawable.ic_toolbar_logo)
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, now with the updated flag.
     */
    private fun showOptionsMenu() {
        toolbar.setSearchMode(true)
        enableOptionsMenu = true
        invalidateOptionsMenu()
    }

    private fun hideOptionsMenu() {
        toolbar.setSearchMode(false)
        enableOptionsMenu = false
        invalidateOptionsMenu()
    }

    private fun trackEventAppStart() =
        Analytics.trackEvent(getString(R.string.an_event_app_start))

    /**
     * The explore item is treated as latest news whenever its title differs from the explore
     * title. A null result makes refreshToolbar hide the title, as for the shop tab.
     */
    private fun getToolbarTitle(menuItem: MenuItem) = when (menuItem.itemId) {
        R.id.menu_search -> R.string.search
        R.id.menu_read -> R.string.my_library_title
        R.id.menu_explore -> {
            if (menuItem.title != getString(R.string.tab_title_explore)) {
                R.string.tab_title_latest_news
            } else R.string.tab_title_explore
        }
        R.id.menu_account -> R.string.tab_title_profile
        else -> null
    }

    /**
     * The explore item uses the same title test as the toolbar to pick its analytics event. Null
     * means no event is sent.
     */
    private fun getTabClickEventTitle(menuItem: MenuItem) = when (menuItem.itemId) {
        R.id.menu_shop -> R.string.an_click_menu_shop
        R.id.menu_read -> R.string.an_click_menu_read
        R.id.menu_explore ->
            if (menuItem.title != getString(R.string.tab_title_explore)) {
                R.string.an_click_latest_news_icon
            } else R.string.an_click_menu_explore
        R.id.menu_search -> R.string.an_click_search
        R.id.menu_account -> R.string.an_click_menu_more
        else -> null
    }

    /**
     * Only the search tab enables the options menu. The bars are always expanded so a switch never
     * lands on a collapsed toolbar.
     */
    private fun refreshToolbar(menuItem: MenuItem) {
        if (menuItem.itemId == R.id.menu_search) {
            showOptionsMenu()
        } else {
            hideOptionsMenu()
        }
        showBars()
        getToolbarTitle(menuItem)?.let {
            setToolbarTitle(it)
        } ?: hideToolbarTitle()
    }

    /**
     * On the library tab, a logged-out user gets the sign-in overlay and no library menu, and a
     * logged-in user gets the reverse. On any other tab the overlay is hidden.
     */
    private fun shouldShowSignIn() {
        if (getCurrentFragment() is LibraryFragment) {
            if (!presenter.isUserLogged()) {
                showSignInFragment()
                hideLibraryMenuOptions()
            } else {
                hideSignInFragment()
                showLibraryMenuOptions()
            }
        } else {
            hideSignInFragment()
        }
    }

    /**
     * false jumps straight to the page without a smooth scroll.
     */
    private fun setCurrentItem(item: Int) {
        binding.viewpager.setCurrentItem(item, false)
        currentItem = item
    }

    private fun setToolbarTitle(@StringRes title: Int) {
        toolbar.setTitleText(getString(title))
    }

    private fun hideToolbarTitle() {
        toolbar.setTitleVisible(false)
    }

    /**
     * Analytics fire immediately, but the page switch waits until the adapter holds every tab
     * fragment. With no adapter, nothing beyond analytics happens.
     */
    private fun onTabClicked(menuItem: MenuItem) {
        trackEventOnTabClicked(menuItem)
        adapter?.let {
            val tabKey = getFragmentKeyForMenuItem(menuItem.itemId)
            doOnAdapterCompletedRenderingFragments { showFragment(tabKey) }
        }
    }

    private fun trackEventOnTabClicked(menuItem: MenuItem) {
        getTabClickEventTitle(menuItem)?.let {
            Analytics.trackEvent(getString(it))
        }
    }

    /**
     * If the adapter is complete, onCompleted runs now. Otherwise it runs when the adapter's count
     * reaches the number of tab keys; with 3 of 5 fragments it waits, and at 5 it runs. Replacing
     * the previous observer means only the latest pending click is honoured.
     */
    private fun doOnAdapterCompletedRenderingFragments(onCompleted: () -> Unit) {
        adapter?.let {
            if (!it.isCompleted()) {
                adapterDataSetObserver?.let { dataSetObserver ->
                    it.unregisterDataSetObserver(dataSetObserver)
                }
                adapterDataSetObserver =
                    object : DataSetObserver() {
                        override fun onChanged() {
                            super.onChanged()
                            if (adapter?.getCount() == fragmentKeys.size) {
                                onCompleted()
                            }
                        }
                    }
                adapterDataSetObserver?.let { observer -> it.registerDataSetObserver(observer) }
            } else {
                onCompleted()
            }
        }
    }

    /**
     * The presenter is told even if the tab has no page position; the page switch and sign-in
     * check happen only when it has one.
     */
    private fun showFragment(tabKey: TabKey) {
        presenter.onFragmentShown(tabKey)
        getPosition(tabKey)?.let {
            setCurrentItem(it)
            shouldShowSignIn()
        }
    }

    /**
     * Reuses a fragment already registered under the tag, as after recreation, instead of adding a
     * second one. Otherwise a new one is created and added to fragment_container.
     */
    private fun addSignInFragment() {
        val fragment = supportFragmentManager.findFragmentByTag("SIGN_IN_TAG")
        if (fragment == null) {
            val service = getString(R.string.start_reading)
            val sourceScreen = getString(R.string.zsdk_an_value_sourcescreen_library)
            signInFragment =
                SignInFragmentFactory.newInstanceOfSignInFragment(service, sourceScreen, true)
            signInFragment?.run {
                supportFragmentManager.add(
                    R.id.fragment_container,
                    this,
                    "SIGN_IN_TAG",
                    false
                )
            }
        } else {
            signInFragment = fragment as SignInFragment
        }
    }

    /**
     * Clearing the reference makes showSignInFragment build a fresh fragment next time.
     */
    private fun removeSignInFragment() {
        supportFragmentManager.remove(signInFragment)
        signInFragment = null
    }

    /**
     * Shop is refreshed, and explore selects the deep-linked tab or "free" when none was given.
     * The local selectedTab inside the explore branch shadows the field only there; the last two
     * calls use the field to sync the bottom bar and toolbar.
     */
    private fun refreshFragment(intent: Intent? = null) {
        when (selectedTab) {
            R.id.menu_shop -> (getFragment(TabKey.Shop()) as? ShopFragment)?.refresh()
            R.id.menu_explore -> {
                getFragment(TabKey.Explore(includeLatestNews = presenter.isLatestNewsIncluded()))?.let {
                    val deepLinkExploreTab = intent?.extras?.let { extras -> getExploreTab(extras) }
                    var selectedTab = "free"
                    if (!deepLinkExploreTab.isNullOrBlank()) {
                        selectedTab = deepLinkExploreTab
                    }
                    (it as? ExploreFragment)?.selectTabFromDeeplink(selectedTab)
                }
            }
        }
        selectActionOnBottomBar(selectedTab)
        refreshToolbar(selectedTab)
    }

    /**
     * Resolves the tab id to its bottom-bar menu item so the MenuItem overload can read its title.
     */
    private fun refreshToolbar(itemId: Int) {
        refreshToolbar(binding.bottomBar.menu.findItem(itemId))
    }

    /**
     * Adds the fragment when there is none or it is not attached yet, then shows it.
     */
    private fun showSignInFragment() {
        if (signInFragment == null || signInFragment?.isAdded == false) {
            addSignInFragment()
        }
        supportFragmentManager.show(signInFragment)
    }

    /**
     * Hides by tag, so it works even when signInFragment is null.
     */
    private fun hideSignInFragment() {
        supportFragmentManager.hide("SIGN_IN_TAG")
    }

    /**
     * Library toolbar options are shown only for a logged-in user; hideLibraryMenuOptions is the
     * logged-out counterpart.
     */
    private fun showLibraryMenuOptions() {
        getLibraryFragment()?.setToolbarMenuVisibility(true)
    }

    private fun hideLibraryMenuOptions() {
        getLibraryFragment()?.setToolbarMenuVisibility(false)
    }

    private fun isActivityInForeground() = lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
}
