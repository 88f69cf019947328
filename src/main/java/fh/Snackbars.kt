package fh

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar

/** The app's snackbar over the activity's content, with an action when [actionText] is given; null without content. */
fun Activity.showSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_LONG,
    actionText: String? = null,
    actionListener: (View) -> Unit = {}
) = findViewById<View>(android.R.id.content)?.let { content ->
    Snackbar.make(content, message, duration).apply { actionText?.let { setAction(it, actionListener) } }
}

/**
 * Uses the long duration; an [action] gets an empty listener, so tapping it only dismisses the
 * snackbar.
 */
fun showSnackbar(activity: Activity, message: String, action: String? = null) =
    activity.showSnackbar(message, actionText = action)

object SnackbarUtils {
    fun makeSnackbar(activity: Activity, message: String, duration: Int) = activity.showSnackbar(message, duration)
}
