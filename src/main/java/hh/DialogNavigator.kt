/*
 * Builds and shows alert dialogs for the bound activity. Every public overload goes through the
 * private show. show always adds a positive button, and it adds a title and a Cancel button only
 * when they are given.
 */
package hh

import android.app.Activity
import android.content.DialogInterface.OnClickListener
import androidx.appcompat.app.AlertDialog
import javax.inject.Inject

/** The screen's alert dialogs; the screen's module binds [Activity]. */
class DialogNavigator @Inject constructor(private val activity: Activity) {

    /**
     * A null message or title leaves that part out; the negative button always reads Cancel.
     */
    private fun show(
        message: CharSequence?,
        title: Int?,
        positive: Int,
        positiveAction: OnClickListener?,
        negativeAction: OnClickListener? = null,
        cancelable: Boolean = true
    ) = AlertDialog.Builder(activity)
        .setMessage(message)
        .apply { title?.let { setTitle(it) } }
        .setPositiveButton(positive, positiveAction)
        .apply { negativeAction?.let { setNegativeButton(android.R.string.cancel, it) } }
        .setCancelable(cancelable)
        .show()

    /** One button. */
    fun showDialog(message: Int, title: Int, button: Int, action: OnClickListener, cancelable: Boolean) =
        show(activity.getString(message), title, button, action, cancelable = cancelable)

    /** A button and cancel. */
    fun showConfirmDialog(
        message: Int,
        title: Int,
        positive: Int,
        positiveAction: OnClickListener,
        negativeAction: OnClickListener,
        cancelable: Boolean
    ) = show(activity.getString(message), title, positive, positiveAction, negativeAction, cancelable)

    /**
     * messageResId is used as the message text itself, shown with an OK button and no title.
     */
    fun showAlert(messageResId: String, listener: OnClickListener) =
        show(messageResId, null, android.R.string.ok, listener)

    /**
     * Shows a title only, with neutralButtonTextId as the positive button's text and listener2 on
     * Cancel.
     */
    fun showConfirmDialog(titleResId: Int, neutralButtonTextId: Int, listener: OnClickListener, listener2: OnClickListener) =
        show(null, titleResId, neutralButtonTextId, listener, listener2)

    fun showDialog(message: Int, title: Int) =
        show(activity.getString(message), title, android.R.string.ok, null)
}
