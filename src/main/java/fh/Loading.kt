/*
 * Keeps one progress dialog per activity, stored as a tag on the window's decor view. The other
 * helpers here delegate to ProgressDialogs or to showSnackbar, or they set the status bar color.
 */
package fh

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import com.audiencemedia.app494.R

/** The app's loading indicator: one progress dialog per activity. */
object ProgressDialogs {

    fun show(activity: Activity, cancelable: Boolean = false, message: String? = null) {
        // Dismissing any earlier dialog first keeps at most one per activity, so repeated show
        // calls do not stack dialogs.
        hide(activity)
        val dialog = ProgressDialog(activity).apply {
            setMessage(message ?: activity.getString(R.string.loading))
            setCancelable(cancelable)
            show()
        }
        // The tag holds the dialog so that hide can find it later, even when called from a
        // different helper.
        activity.window.decorView.setTag(R.id.progress_dialog, dialog)
    }

    fun hide(activity: Activity) {
        (activity.window.decorView.getTag(R.id.progress_dialog) as? Dialog)?.dismiss()
        // Clearing the tag drops the reference to the dismissed dialog. Calling hide on an
        // activity that has no dialog does nothing.
        activity.window.decorView.setTag(R.id.progress_dialog, null)
    }
}

fun showLoading(activity: Activity) = ProgressDialogs.show(activity)

fun hideLoading(activity: Activity) = ProgressDialogs.hide(activity)

fun Activity.showProgressDialog() = ProgressDialogs.show(this)

fun Activity.hideProgressDialog() = ProgressDialogs.hide(this)

object BlockingProgress {
    fun show(activity: Activity, cancelable: Boolean) = ProgressDialogs.show(activity, cancelable)

    fun hide(activity: Activity) = ProgressDialogs.hide(activity)
}

object UiHelper {
    fun showLoading(activity: Activity) = ProgressDialogs.show(activity)

    fun hideLoading(activity: Activity) = ProgressDialogs.hide(activity)

    fun showSnackbar(activity: Activity, message: String, duration: Int) = activity.showSnackbar(message, duration)
}

object ActivityUtils {
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}
