/*
 * Opens a mail app on a new message to the contact address from AppConfiguration, with the
 * contact-us string as subject and the caller's text as body.
 */
package qe

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.audiencemedia.app494.R
import javax.inject.Inject
import xg.AppConfiguration

class ExternalLinksNavigator @Inject constructor(private val activity: Activity, private val configuration: AppConfiguration) {

    fun navigateToContactUsEmail(content: String) = activity.startActivity(
        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", configuration.contactUsEmail, null))
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.contact_us))
            .putExtra(Intent.EXTRA_TEXT, content)
    )
}
