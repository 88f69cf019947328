/*
 * Turns a metadata map into query text with only the values encoded, or into key: value lines; an
 * empty map gives an empty string.
 */
package vf

import android.net.Uri
import javax.inject.Inject

class DeviceMetadataMapper @Inject constructor() {

    /**
     * For example, app to "a b" gives app=a%20b.
     */
    fun mapDeviceMetadataToQueryParams(metadata: Map<String, String>) =
        metadata.entries.joinToString("&") { "${it.key}=${Uri.encode(it.value)}" }

    fun mapDeviceMetadataToEmailContent(metadata: Map<String, String>) =
        metadata.entries.joinToString("\n") { "${it.key}: ${it.value}" }
}
