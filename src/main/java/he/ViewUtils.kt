package he

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Two objects named ViewUtils exist, in he and fh; imports decide which is used.
 */
object ViewUtils {

    /** The app's text for a back-end error code (a string resource of that name), else the back end's message. */
    fun getErrorFromResource(context: Context, errorCode: String, errorMessage: String): String =
        context.resources.getIdentifier(errorCode, "string", context.packageName)
            .let { if (it == 0) errorMessage else context.getString(it) }

    /**
     * Flags 0 hide the keyboard even when the user opened it explicitly.
     */
    fun closeKeyBoard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }
}
