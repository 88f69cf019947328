package fh

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * The app's snackbar, over the activity's content, with an action when [actionText] is given; null
 * while the activity has no content.
 */
fun makeSnackbar(
    activity: Activity,
    message: String,
    duration: Int = Snackbar.LENGTH_LONG,
    actionText: String? = null,
    actionListener: (View) -> Unit = {}
): Snackbar? = activity.findViewById<View>(android.R.id.content)?.let { content ->
    Snackbar.make(content, message, duration).apply { actionText?.let { setAction(it, actionListener) } }
}

fun Activity.showSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_LONG,
    actionText: String? = null,
    actionListener: (View) -> Unit = {}
) = makeSnackbar(this, message, duration, actionText, actionListener)

fun showSnackbar(activity: Activity, message: String, action: String? = null) =
    makeSnackbar(activity, message, actionText = action)

object SnackbarUtils {
    fun makeSnackbar(activity: Activity, message: String, duration: Int) = fh.makeSnackbar(activity, message, duration)
}
