package com.calnovo.baseapplication.di

import com.calnovo.baseapplication.profile.presentation.view.activity.ReaderPreferencesActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportActivity
import com.calnovo.baseapplication.profile.presentation.view.activity.SupportModule
import com.calnovo.baseapplication.purchases.presentation.activity.GiapMigrationInfoActivity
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

    @ContributesAndroidInjector
    abstract fun readerPreferencesActivity(): ReaderPreferencesActivity

    @ContributesAndroidInjector(modules = [SupportModule::class])
    abstract fun supportActivity(): SupportActivity
}
