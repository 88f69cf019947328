package com.calnovo.baseapplication.di

import android.app.Activity
import com.calnovo.baseapplication.home.presentation.view.activity.HomeActivity
import com.calnovo.baseapplication.home.presentation.view.activity.HomeView
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginActivity
import com.calnovo.baseapplication.user.presentation.view.activity.FhLoginView
import com.calnovo.baseapplication.webview.presentation.WebActivity
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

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

    @ContributesAndroidInjector(modules = [HomeModule::class])
    abstract fun homeActivity(): HomeActivity
}

@Module
abstract class FhLoginModule {
    @Binds
    abstract fun view(activity: FhLoginActivity): FhLoginView
}

@Module
abstract class HomeModule {
    @Binds
    abstract fun view(activity: HomeActivity): HomeView

    @Binds
    abstract fun activity(activity: HomeActivity): Activity
}
