package com.calnovo.baseapplication.base.presentation.view.fragment

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/** A fragment showing [layout], injected by its own injector once attached. */
abstract class BaseFragment(@LayoutRes layout: Int) : Fragment(layout) {

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
