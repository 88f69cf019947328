/*
 * Reads app settings from string and array resources; each getter reads its resource again on
 * every access, and hasExternalUrl is true only for a non-empty external URL.
 */
package xg

import android.content.Context
import com.audiencemedia.app494.R
import javax.inject.Inject

class AppConfiguration @Inject constructor(private val context: Context) {

    fun readingModeOptions() = context.resources.getStringArray(R.array.reading_mode_options).toList()

    val contactUsUrl get() = context.getString(R.string.contact_us_url)

    val contactUsEmail get() = context.getString(R.string.contact_us_email)

    val externalUrl get() = context.getString(R.string.external_url)

    fun hasExternalUrl() = externalUrl.isNotEmpty()
}
