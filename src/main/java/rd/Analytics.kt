package rd

import timber.log.Timber

/** Screen and event tracking, written to the log. */
object Analytics {
    /**
     * Params print in the map's toString form, such as {enabled=false}, and the tests match on
     * that exact text.
     */
    fun trackEvent(event: String, params: Map<String, String> = emptyMap()) =
        Timber.i("event %s %s", event, params)

    fun trackScreen(section: String, screen: String, params: Map<String, String> = emptyMap()) =
        Timber.i("screen %s/%s %s", section, screen, params)
}
