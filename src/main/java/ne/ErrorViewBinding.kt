package ne

import android.view.View
import com.audiencemedia.app494.R

/** The error view layout, included by the screens that show one. */
class ErrorViewBinding(val root: View) {
    val errorView: View = root.findViewById(R.id.error_view)
}
