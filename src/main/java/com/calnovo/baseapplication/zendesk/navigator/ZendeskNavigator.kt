/*
 * Starts the help desk activity on its contact form or its help centre, with string, string-array
 * and boolean resources given by id. Both public methods funnel into open, which resolves each id
 * through the injected activity. open passes the help desk's calling intent a list of text lines:
 * any screen-specific lines come first, then the application and help desk lines, and the mapped
 * device metadata comes last.
 */
package com.calnovo.baseapplication.zendesk.navigator

import android.app.Activity
import helpdesk.HelpDeskActivity
import javax.inject.Inject
import vf.DeviceMetadataMapper

/** Hands over to the help desk (here its stand-in). */
class ZendeskNavigator @Inject constructor(private val activity: Activity, private val mapper: DeviceMetadataMapper) {

    fun navigateToContactUs(
        urlResId: Int,
        applicationResId: Int,
        zendeskApplicationIdResId: Int,
        zendeskOAuthClientIdResId: Int,
        deviceMetadata: Map<String, String>
    ) = open(HelpDeskActivity.CONTACT_FORM, deviceMetadata, urlResId, applicationResId, zendeskApplicationIdResId, zendeskOAuthClientIdResId)

    /**
     * The help centre's lines read, for a category title "Topics" and the list ["a", "b"],
     * "Topics: a, b" and then "contact_us: true". joinToString separates items with ", ".
     */
    fun navigateToHelp(
        categoryTitleResId: Int,
        urlResId: Int,
        applicationResId: Int,
        zendeskApplicationIdResId: Int,
        zendeskOAuthClientIdResId: Int,
        categoryListResId: Int,
        showContactUsResId: Int,
        deviceMetadata: Map<String, String>
    ) = open(
        HelpDeskActivity.HELP_CENTRE, deviceMetadata, urlResId, applicationResId, zendeskApplicationIdResId, zendeskOAuthClientIdResId,
        "${activity.getString(categoryTitleResId)}: ${activity.resources.getStringArray(categoryListResId).joinToString()}",
        "contact_us: ${activity.resources.getBoolean(showContactUsResId)}"
    )

    /**
     * The spread puts details first, so the contact form gets only the three shared lines.
     */
    private fun open(screen: String, metadata: Map<String, String>, url: Int, app: Int, appId: Int, clientId: Int, vararg details: String) =
        activity.startActivity(HelpDeskActivity.getCallingIntent(activity, screen, listOf(
            *details,
            "application: ${activity.getString(app)}",
            "help_desk: ${activity.getString(url)} (application ${activity.getString(appId)}, client ${activity.getString(clientId)})",
            mapper.mapDeviceMetadataToEmailContent(metadata)
        )))
}
