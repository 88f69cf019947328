package com.calnovo.baseapplication.di

import com.calnovo.baseapplication.issue.presentation.view.activity.TocListActivity
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector
import ef.TocListModule

/**
 * One injector per screen; a screen whose presenter takes its view gets a module binding the view
 * to the screen.
 */
@Module
abstract class ActivityBindings {

    @ContributesAndroidInjector
    abstract fun giapMigrationInfoActivity(): GiapMigrationInfoActivity

    @ContributesAndroidInjector(modules = [TocListModule::class])
    abstract fun tocListActivity(): TocListActivity
}
