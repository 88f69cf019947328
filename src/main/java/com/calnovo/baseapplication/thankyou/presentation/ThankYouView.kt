/*
 * Screen contracts for the thank-you screens. The single-issue one also reports errors and
 * download errors, and BundleThankYouView declares nothing.
 */
package com.calnovo.baseapplication.thankyou.presentation

import com.calnovo.baseapplication.base.presentation.view.ErrorView
import com.calnovo.sdk.presentation.events.DownloadErrorView

interface ThankYouView : ErrorView, DownloadErrorView {
    fun showLoading(isLoadingVisible: Boolean)
    fun hideLoading()
    fun showSingleIssueData()
    fun showSubscriptionData()
}
interface BundleThankYouView
