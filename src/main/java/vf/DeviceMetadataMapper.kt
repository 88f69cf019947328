package vf

import android.net.Uri
import javax.inject.Inject

/**
 * Device metadata in the forms support receives it: URL query parameters, or lines of an e-mail.
 */
class DeviceMetadataMapper @Inject constructor() {

    fun mapDeviceMetadataToQueryParams(metadata: Map<String, String>) =
        metadata.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value)}" }

    fun mapDeviceMetadataToEmailContent(metadata: Map<String, String>) =
        metadata.entries.joinToString("\n") { "${it.key}: ${it.value}" }
}
