/*
 * Reads and writes two reader settings in a private shared-preferences file. Each falls back to a
 * resource default until a value has been saved.
 */
package de

import android.content.Context
import com.audiencemedia.app494.R
import javax.inject.Inject

/** The reader's settings as the user stored them; the settings resources until then. */
class ReaderConfiguration @Inject constructor(private val context: Context) {

    private val preferences = context.getSharedPreferences("reader_configuration", Context.MODE_PRIVATE)

    val defaultReadingMode: Int
        get() = preferences.getInt(READING_MODE, context.resources.getInteger(R.integer.default_reading_mode))

    fun shouldEnableThumbnailNavigation() =
        preferences.getBoolean(THUMBNAILS, context.resources.getBoolean(R.bool.thumbnail_navigation_enabled))

    /**
     * apply writes to disk in the background, but the in-memory preferences change at once, so a
     * read right after returns the new value.
     */
    fun saveDefaultReadingMode(mode: Int) = preferences.edit().putInt(READING_MODE, mode).apply()

    fun saveEnableThumbnailNavigation(enabled: Boolean) = preferences.edit().putBoolean(THUMBNAILS, enabled).apply()
}

private const val READING_MODE = "reading_mode"
private const val THUMBNAILS = "thumbnail_navigation"
