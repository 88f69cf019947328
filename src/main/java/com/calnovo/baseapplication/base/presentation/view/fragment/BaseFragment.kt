/*
 * Gives fragments injection on attach and a shared message line for back-end errors.
 */
package com.calnovo.baseapplication.base.presentation.view.fragment

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.audiencemedia.app494.R
import dagger.android.support.AndroidSupportInjection
import fh.hide
import fh.show

abstract class BaseFragment(layout: Int) : Fragment(layout) {

    override fun onAttach(context: Context) {
        // Injected before super.onAttach, so fields are set before any fragment lifecycle code
        // runs.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /** Tells in the layout's message line that the back end could not be asked. */
    protected fun showError() {
        // Does nothing when the view is gone or the layout has no message view.
        view?.findViewById<TextView>(R.id.message)?.run {
            setText(R.string.unexpected_error)
            show()
        }
    }

    protected fun hideError() = view?.findViewById<View>(R.id.message)?.hide()
}
