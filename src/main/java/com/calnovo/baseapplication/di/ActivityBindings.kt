/*
 * Tells dagger-android which activities and fragments can be injected and what extra bindings each
 * gets. Each @ContributesAndroidInjector method produces a subcomponent of the app component for
 * that one screen type. The modules named in it add bindings seen only inside that subcomponent.
 * The small modules below bind a screen's view interface, and where needed Activity, to the very
 * screen instance being injected. A presenter built from those types therefore talks to that
 * screen. BaseActivity and BaseFragment start this injection from onCreate and onAttach.
 */
package com.calnovo.baseapplication.di

import android.app.Activity
import bg.PaymentSummaryView
import bg.RestorePurchaseView
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingView
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.home.presentation.view.activity.HomeView
import com.calnovo.baseapplication.home.presentation.view.fragment.ShopFragment
import com.calnovo.baseapplication.issue.presentation.view.activity.FreeTrialActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueProfileActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.IssueProfileView
import com.calnovo.baseapplication.issue.presentation.presenter.IssueListView
import com.calnovo.baseapplication.issue.presentation.view.activity.CampaignIssueListActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.PublicationIssueListActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.RecommendedIssuesListActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.TocListActivity
import com.calnovo.baseapplication.library.presentation.view.fragment.LibraryFragment
import com.calnovo.baseapplication.profile.presentation.view.ProfileFragment
import com.calnovo.baseapplication.profile.presentation.view.activity.ReaderPreferencesActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportModule
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.baseapplication.purchases.presentation.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.search.presentation.view.fragment.SearchFragment
import com.calnovo.baseapplication.story.presentation.view.activity.FeaturedArticlesListActivity
import com.calnovo.baseapplication.story.presentation.view.fragment.ExploreFragment
import com.calnovo.baseapplication.splash.presentation.activity.SplashActivity
import com.calnovo.baseapplication.splash.presentation.activity.SplashView
import com.calnovo.baseapplication.thankyou.presentation.BundleThankYouActivity
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.baseapplication.thankyou.presentation.ThankYouView
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordActivity
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordView
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginView
import com.calnovo.baseapplication.user.presentation.view.fragment.SignInFragment
import com.calnovo.baseapplication.webview.presentation.WebActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import ef.FreeTrialView
import ef.TocListModule

/**
 * One injector per screen; a screen whose presenter takes its view gets a module binding the view
 * to the screen.
 */
@Module
abstract class ActivityBindings {

    /**
     * A screen with no module sees only the app component's bindings, that is Context, Application
     * and StoreBilling, plus whatever has an injectable constructor.
     */
    @ContributesAndroidInjector abstract fun giapMigrationInfoActivity(): GiapMigrationInfoActivity
    /**
     * FhLoginModule lets anything in this screen that asks for FhLoginView receive the login
     * activity itself.
     */
    @ContributesAndroidInjector(modules = [FhLoginModule::class]) abstract fun fhLoginActivity(): FhLoginActivity
    @ContributesAndroidInjector abstract fun webActivity(): WebActivity
    @ContributesAndroidInjector(modules = [ChangePasswordModule::class])
    abstract fun changePasswordActivity(): ChangePasswordActivity
    /**
     * PaymentSummaryPresenter takes both PaymentSummaryView and Activity, so its module binds both
     * to this activity.
     */
    @ContributesAndroidInjector(modules = [PaymentSummaryModule::class])
    abstract fun paymentSummaryActivity(): PaymentSummaryActivity
    /**
     * The module binds only the view, which is enough: RestorePurchasePresenter takes no Activity.
     */
    @ContributesAndroidInjector(modules = [RestorePurchaseModule::class])
    abstract fun restorePurchaseActivity(): RestorePurchaseActivity
    /**
     * TocListModule is the only module here from another package; it is installed like the rest.
     */
    @ContributesAndroidInjector(modules = [TocListModule::class]) abstract fun tocListActivity(): TocListActivity
    @ContributesAndroidInjector(modules = [HomeModule::class]) abstract fun homeActivity(): HomeActivity
    @ContributesAndroidInjector(modules = [ThankYouModule::class]) abstract fun thankYouActivity(): ThankYouActivity
    @ContributesAndroidInjector(modules = [BundleThankYouModule::class])
    abstract fun bundleThankYouActivity(): BundleThankYouActivity
    /**
     * AycrStartReadingPresenter takes the view and an Activity, which it uses to start sign-in and
     * the thank-you screen.
     */
    @ContributesAndroidInjector(modules = [AycrStartReadingModule::class])
    abstract fun aycrStartReadingActivity(): AycrStartReadingActivity
    @ContributesAndroidInjector(modules = [FreeTrialModule::class]) abstract fun freeTrialActivity(): FreeTrialActivity
    /**
     * Fragments get no module, so no Activity binding is available to them; the app component
     * binds none.
     */
    @ContributesAndroidInjector abstract fun shopFragment(): ShopFragment
    @ContributesAndroidInjector abstract fun libraryFragment(): LibraryFragment
    @ContributesAndroidInjector abstract fun searchFragment(): SearchFragment
    @ContributesAndroidInjector abstract fun exploreFragment(): ExploreFragment
    @ContributesAndroidInjector abstract fun profileFragment(): ProfileFragment
    @ContributesAndroidInjector abstract fun signInFragment(): SignInFragment
    /**
     * Only the view is bound here, so nothing injected into this screen can ask for Activity.
     */
    @ContributesAndroidInjector(modules = [IssueProfileModule::class])
    abstract fun issueProfileActivity(): IssueProfileActivity
    @ContributesAndroidInjector abstract fun featuredArticlesListActivity(): FeaturedArticlesListActivity
    @ContributesAndroidInjector abstract fun readerPreferencesActivity(): ReaderPreferencesActivity
    @ContributesAndroidInjector(modules = [SupportModule::class]) abstract fun supportActivity(): SupportActivity
    /**
     * Splash binds both its view and Activity.
     */
    @ContributesAndroidInjector(modules = [SplashModule::class]) abstract fun splashActivity(): SplashActivity
    /**
     * All three list screens bind the same IssueListView. The bindings do not clash, since each
     * lives in its own subcomponent, and code asking for IssueListView gets whichever screen is
     * being injected.
     */
    @ContributesAndroidInjector(modules = [CampaignIssueListModule::class])
    abstract fun campaignIssueListActivity(): CampaignIssueListActivity
    @ContributesAndroidInjector(modules = [PublicationIssueListModule::class])
    abstract fun publicationIssueListActivity(): PublicationIssueListActivity
    @ContributesAndroidInjector(modules = [RecommendedIssuesListModule::class])
    abstract fun recommendedIssuesListActivity(): RecommendedIssuesListActivity
}

@Module
abstract class FhLoginModule {
    @Binds abstract fun view(activity: FhLoginActivity): FhLoginView
}

@Module
abstract class ChangePasswordModule {
    @Binds abstract fun view(activity: ChangePasswordActivity): ChangePasswordView
}

@Module
abstract class PaymentSummaryModule {
    @Binds abstract fun view(activity: PaymentSummaryActivity): PaymentSummaryView
    @Binds abstract fun activity(activity: PaymentSummaryActivity): Activity
}

@Module
abstract class RestorePurchaseModule {
    @Binds abstract fun view(activity: RestorePurchaseActivity): RestorePurchaseView
}

@Module
abstract class HomeModule {
    @Binds abstract fun view(activity: HomeActivity): HomeView
    @Binds abstract fun activity(activity: HomeActivity): Activity
}

@Module
abstract class IssueProfileModule {
    @Binds abstract fun view(activity: IssueProfileActivity): IssueProfileView
}

@Module
abstract class SplashModule {
    @Binds abstract fun view(activity: SplashActivity): SplashView
    @Binds abstract fun activity(activity: SplashActivity): Activity
}

@Module
abstract class CampaignIssueListModule {
    @Binds abstract fun view(activity: CampaignIssueListActivity): IssueListView
}

@Module
abstract class PublicationIssueListModule {
    @Binds abstract fun view(activity: PublicationIssueListActivity): IssueListView
}

@Module
abstract class RecommendedIssuesListModule {
    @Binds abstract fun view(activity: RecommendedIssuesListActivity): IssueListView
}

@Module
abstract class ThankYouModule {
    @Binds abstract fun view(activity: ThankYouActivity): ThankYouView
    /**
     * ThankYou binds both its view and Activity.
     */
    @Binds abstract fun activity(activity: ThankYouActivity): Activity
}

@Module
abstract class BundleThankYouModule {
    /**
     * Only Activity is bound; this screen has no view interface binding.
     */
    @Binds abstract fun activity(activity: BundleThankYouActivity): Activity
}

@Module
abstract class AycrStartReadingModule {
    @Binds abstract fun view(activity: AycrStartReadingActivity): AycrStartReadingView
    @Binds abstract fun activity(activity: AycrStartReadingActivity): Activity
}

@Module
abstract class FreeTrialModule {
    /**
     * FreeTrialView and Activity both resolve to the free trial screen being injected.
     */
    @Binds abstract fun view(activity: FreeTrialActivity): FreeTrialView
    @Binds abstract fun activity(activity: FreeTrialActivity): Activity
}
