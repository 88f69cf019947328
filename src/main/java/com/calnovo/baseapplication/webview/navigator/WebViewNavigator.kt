package com.calnovo.baseapplication.webview.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import javax.inject.Inject
import xg.AppConfiguration

class WebViewNavigator @Inject constructor(private val activity: Activity, private val configuration: AppConfiguration) {

    fun navigateToContactUsUrl(queryParams: String) = open("${configuration.contactUsUrl}?$queryParams")

    fun navigateToExternalUrl() = open(configuration.externalUrl)

    private fun open(url: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
