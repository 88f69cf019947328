/*
 * What the splash presenter asks of its screen: launch-source checks, deep-link handling and its
 * two dialogs.
 */
package com.calnovo.baseapplication.splash.presentation.activity

interface SplashView {
    fun isOpenedFromPushNotification(): Boolean

    fun checkPendingBranchIoDeepLinks(runIfNoDeepLink: () -> Unit)

    fun recheckPendingBranchIoDeepLinks()

    fun showInvalidVersionDialog()

    fun showRetryDialog()
}
