/*
 * Tracks the Support screen under section More, and contact-us clicks, through Analytics.
 */
package tf

import javax.inject.Inject
import rd.Analytics

class SettingsAnalytics @Inject constructor() {

    fun trackSupportScreen() = Analytics.trackScreen("More", "Support")

    fun trackContactUsClick() = Analytics.trackEvent("contact_us_click")
}
