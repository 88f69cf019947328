package com.calnovo.baseapplication.home.presentation.view.activity

import android.app.Activity
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.user.data.UserSession
import com.calnovo.core.presentation.presenter.BasePresenter
import com.calnovo.sdk.article.domain.model.ArticleInformation
import javax.inject.Inject
import se.TabKey

class HomePresenter @Inject constructor(
    private val view: HomeView,
    private val activity: Activity,
    private val session: UserSession
) : BasePresenter {

    fun isUserLogged() = session.isLogged()

    fun isLatestNewsIncluded() = activity.resources.getBoolean(R.bool.latest_news_included)

    fun registerSessionStart() {}

    fun registerServices() {}

    fun unregisterServices() {}

    fun openFeaturedArticle(issueId: Int, articleId: Int, exploreTab: String) {}

    fun openMagazineProfileOrReader(publicationId: Int, issueId: Int, pageIndex: Int?, featuredArticleId: Int?, sourceScreen: String?) {}

    fun openIssueDetail(article: ArticleInformation.Full, source: String) {}

    fun openFeaturedArticlesList(tab: String) {}

    fun onFragmentShown(tabKey: TabKey) {}
}
