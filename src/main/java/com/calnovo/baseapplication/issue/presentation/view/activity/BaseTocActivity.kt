/*
 * A base for table-of-contents screens that shows an error view with a retry button and hides the
 * layout's error view.
 */
package com.calnovo.baseapplication.issue.presentation.view.activity

import android.view.View
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.base.presentation.view.activity.BaseActivity
import fh.hide
import fh.show

abstract class BaseTocActivity : BaseActivity() {

    /** Shows [view], the layout's error view, whose retry button runs [retry]. */
    fun showNetworkErrorView(view: View, retry: () -> Unit) {
        view.show()
        // A retry button is expected inside view under R.id.empty_state_view_cta_b; a click runs
        // retry each time.
        view.findViewById<View>(R.id.empty_state_view_cta_b).setOnClickListener { retry() }
    }

    /**
     * This looks up R.id.error_view in the activity's layout, not through the view given to
     * showNetworkErrorView.
     */
    fun hideErrorView() = findViewById<View>(R.id.error_view).hide()
}
