/*
 * Holds the reader preferences screen's state, a thumbnail-navigation flag and a default read
 * mode, both seeded from ReaderConfiguration and kept in Compose state so the UI recomposes on
 * change. The two selection handlers save to ReaderConfiguration first and then update the
 * in-memory state.
 */
package com.calnovo.baseapplication.profile.presentation.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.audiencemedia.app494.R
import com.calnovo.sdk.presentation.reader.view.custom.ReadMode
import de.ReaderConfiguration
import javax.inject.Inject
import tf.ReaderPreferencesAnalytics
import xg.AppConfiguration
import yg.ResourceProvider

class ReaderPreferencesViewModel @Inject constructor(
    private val resources: ResourceProvider,
    private val configuration: AppConfiguration,
    private val readerConfiguration: ReaderConfiguration,
    private val analytics: ReaderPreferencesAnalytics
) : ViewModel() {
    private val thumbnailNavigationState = mutableStateOf(readerConfiguration.shouldEnableThumbnailNavigation())
    private val readModeState = mutableStateOf(readerConfiguration.defaultReadingMode)
    /**
     * Maps each configured option key to a pair of ReadMode value and label, so ["pdf", "html"]
     * becomes {ReadMode.PDF.value: PDF label, ReadMode.TEXT.value: text label}; any other key
     * throws while the ViewModel is being built.
     */
    val readModeOptions = configuration.readingModeOptions().associate {
        when (it) {
            PDF -> ReadMode.PDF.value to resources.getString(R.string.pdf_reading_mode)
            TEXT -> ReadMode.TEXT.value to resources.getString(R.string.text_reading_mode)
            else -> error("Invalid reading mode option")
        }
    }

    init {
        // Runs once for each ViewModel instance.
        analytics.trackReaderPreferencesScreen()
    }

    var thumbnailNavigation: Boolean
        get() = thumbnailNavigationState.value
        /**
         * The private setter means only onThumbnailNavigationChange can change the flag.
         */
        private set(value) {
            thumbnailNavigationState.value = value
        }

    var readMode: Int
        get() = readModeState.value
        set(value) {
            // Assigning readMode directly only changes the screen state; onReadModeOptionSelected
            // is the path that also saves it.
            readModeState.value = value
        }

    fun onReadModeOptionSelected(mode: Int) {
        readerConfiguration.saveDefaultReadingMode(mode)
        readMode = mode
    }

    fun onThumbnailNavigationChange(enabled: Boolean) {
        readerConfiguration.saveEnableThumbnailNavigation(enabled)
        thumbnailNavigation = enabled
        analytics.trackThumbnailNavigationChange(enabled)
    }

    companion object {
        // Reading mode option keys as listed in the app configuration
        private const val PDF = "pdf"
        /**
         * The "html" key maps to the TEXT read mode.
         */
        private const val TEXT = "html"
    }
}
