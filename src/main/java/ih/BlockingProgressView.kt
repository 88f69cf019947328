/*
 * A contract for views that show and hide a blocking progress indicator.
 */
package ih

interface BlockingProgressView {
    fun showBlockingProgress()

    fun hideBlockingProgress()
}
