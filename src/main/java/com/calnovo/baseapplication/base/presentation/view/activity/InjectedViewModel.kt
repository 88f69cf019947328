package com.calnovo.baseapplication.base.presentation.view.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import javax.inject.Provider

/**
 * This screen's view model of type [T]: made by [provider] (injection) the first time, kept across recreation.
 */
inline fun <reified T : ViewModel> ViewModelStoreOwner.injectedViewModel(provider: Provider<T>): T =
    ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>) = provider.get() as V
    })[T::class.java]
