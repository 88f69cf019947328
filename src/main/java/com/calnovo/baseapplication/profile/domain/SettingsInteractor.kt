/*
 * Gathers facts for the settings screen: device details for support, whether a network is
 * connected, and whether a contact-us URL is configured.
 */
package com.calnovo.baseapplication.profile.domain

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import com.calnovo.baseapplication.user.data.UserSession
import javax.inject.Inject
import xg.AppConfiguration

class SettingsInteractor @Inject constructor(
    private val context: Context,
    private val configuration: AppConfiguration,
    private val session: UserSession
) {
    /** What support is told of this install: app version, OS, device and the signed-in account. */
    val deviceMetadata: Map<String, String>
        get() = linkedMapOf(
            "app_version" to context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            "os" to "Android ${Build.VERSION.RELEASE}",
            "device" to "${Build.MANUFACTURER} ${Build.MODEL}"
        ).apply { session.email?.let { put("account", it) } }

    /**
     * No active network gives null, and so false.
     */
    fun isConnectedToInternet() =
        context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true

    /**
     * False when the configured URL is an empty string.
     */
    fun hasContactUsUrl() = configuration.contactUsUrl.isNotEmpty()
}
