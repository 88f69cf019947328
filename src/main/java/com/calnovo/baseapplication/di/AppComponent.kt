/*
 * Builds the app-wide singleton component from the application instance. The factory receives the
 * BaseApplication, which is then bound as Context and Application, and every screen subcomponent
 * inherits these bindings.
 */
package com.calnovo.baseapplication.di

import android.app.Application
import android.content.Context
import billing.StoreBillingStandIn
import com.calnovo.baseapplication.BaseApplication
import com.calnovo.baseapplication.purchases.domain.StoreBilling
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, ActivityBindings::class])
interface AppComponent : AndroidInjector<BaseApplication> {

    @Component.Factory
    interface Factory : AndroidInjector.Factory<BaseApplication>
}

@Module
abstract class AppModule {

    @Binds
    abstract fun context(application: BaseApplication): Context

    @Binds
    abstract fun application(application: BaseApplication): Application

    companion object {
        @Provides
        fun storeBilling(): StoreBilling = StoreBillingStandIn
    }
}
