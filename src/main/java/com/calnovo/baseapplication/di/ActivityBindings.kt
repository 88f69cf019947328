package com.calnovo.baseapplication.di

import android.app.Activity
import bg.PaymentSummaryView
import bg.RestorePurchaseView
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingActivity
import com.calnovo.baseapplication.aycrsubscriptionpage.presentation.AycrStartReadingView
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.home.presentation.view.activity.HomeView
import com.calnovo.baseapplication.issue.presentation.view.activity.FreeTrialActivity
import com.calnovo.baseapplication.issue.presentation.view.activity.TocListActivity
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.baseapplication.purchases.presentation.activity.PaymentSummaryActivity
import com.calnovo.baseapplication.purchases.presentation.activity.RestorePurchaseActivity
import com.calnovo.baseapplication.thankyou.presentation.BundleThankYouActivity
import com.calnovo.baseapplication.thankyou.presentation.ThankYouActivity
import com.calnovo.baseapplication.thankyou.presentation.ThankYouView
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordActivity
import com.calnovo.baseapplication.user.presentation.view.activity.ChangePasswordView
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginView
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

    @ContributesAndroidInjector
    abstract fun giapMigrationInfoActivity(): GiapMigrationInfoActivity

    @ContributesAndroidInjector(modules = [FhLoginModule::class])
    abstract fun fhLoginActivity(): FhLoginActivity

    @ContributesAndroidInjector
    abstract fun webActivity(): WebActivity

    @ContributesAndroidInjector(modules = [ChangePasswordModule::class])
    abstract fun changePasswordActivity(): ChangePasswordActivity

    @ContributesAndroidInjector(modules = [PaymentSummaryModule::class])
    abstract fun paymentSummaryActivity(): PaymentSummaryActivity

    @ContributesAndroidInjector(modules = [RestorePurchaseModule::class])
    abstract fun restorePurchaseActivity(): RestorePurchaseActivity

    @ContributesAndroidInjector(modules = [TocListModule::class])
    abstract fun tocListActivity(): TocListActivity

    @ContributesAndroidInjector(modules = [HomeModule::class])
    abstract fun homeActivity(): HomeActivity

    @ContributesAndroidInjector(modules = [ThankYouModule::class])
    abstract fun thankYouActivity(): ThankYouActivity

    @ContributesAndroidInjector(modules = [BundleThankYouModule::class])
    abstract fun bundleThankYouActivity(): BundleThankYouActivity

    @ContributesAndroidInjector(modules = [AycrStartReadingModule::class])
    abstract fun aycrStartReadingActivity(): AycrStartReadingActivity

    @ContributesAndroidInjector(modules = [FreeTrialModule::class])
    abstract fun freeTrialActivity(): FreeTrialActivity
}

@Module
abstract class FhLoginModule {
    @Binds
    abstract fun view(activity: FhLoginActivity): FhLoginView
}

@Module
abstract class ChangePasswordModule {
    @Binds
    abstract fun view(activity: ChangePasswordActivity): ChangePasswordView
}

@Module
abstract class PaymentSummaryModule {
    @Binds
    abstract fun view(activity: PaymentSummaryActivity): PaymentSummaryView

    @Binds
    abstract fun activity(activity: PaymentSummaryActivity): Activity
}

@Module
abstract class RestorePurchaseModule {
    @Binds
    abstract fun view(activity: RestorePurchaseActivity): RestorePurchaseView
}

@Module
abstract class HomeModule {
    @Binds
    abstract fun view(activity: HomeActivity): HomeView

    @Binds
    abstract fun activity(activity: HomeActivity): Activity
}

@Module
abstract class ThankYouModule {
    @Binds
    abstract fun view(activity: ThankYouActivity): ThankYouView

    @Binds
    abstract fun activity(activity: ThankYouActivity): Activity
}

@Module
abstract class BundleThankYouModule {
    @Binds
    abstract fun activity(activity: BundleThankYouActivity): Activity
}

@Module
abstract class AycrStartReadingModule {
    @Binds
    abstract fun view(activity: AycrStartReadingActivity): AycrStartReadingView

    @Binds
    abstract fun activity(activity: AycrStartReadingActivity): Activity
}

@Module
abstract class FreeTrialModule {
    @Binds
    abstract fun view(activity: FreeTrialActivity): FreeTrialView

    @Binds
    abstract fun activity(activity: FreeTrialActivity): Activity
}
