/*
 * Opens the in-app web screen for the configured contact-us or external URL, with a localized
 * title and a screen-tracking name. queryParams is appended after a question mark, so a=1&b=2
 * gives contactUsUrl?a=1&b=2.
 */
package com.calnovo.baseapplication.webview.navigator

import android.app.Activity
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.webview.presentation.WebActivity
import javax.inject.Inject
import xg.AppConfiguration

class WebViewNavigator @Inject constructor(private val activity: Activity, private val configuration: AppConfiguration) {

    fun navigateToContactUsUrl(queryParams: String) =
        open(R.string.contact_us, "${configuration.contactUsUrl}?$queryParams", "Contact Us")

    fun navigateToExternalUrl() = open(R.string.external_link, configuration.externalUrl, "External Link")

    private fun open(titleResId: Int, url: String, screenTrackName: String) =
        activity.startActivity(WebActivity.getCallingIntent(activity, activity.getString(titleResId), url, screenTrackName))
}
