/*
 * Sends reader-preference tracking through Analytics: the screen under section More, and
 * thumbnail-navigation changes with the flag sent as "true" or "false".
 */
package tf

import javax.inject.Inject
import rd.Analytics

class ReaderPreferencesAnalytics @Inject constructor() {

    fun trackReaderPreferencesScreen() = Analytics.trackScreen("More", "Reader Preferences")

    fun trackThumbnailNavigationChange(enabled: Boolean) =
        Analytics.trackEvent("thumbnail_navigation_change", mapOf("enabled" to enabled.toString()))
}
