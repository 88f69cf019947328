package ne

import android.view.View
import com.audiencemedia.app494.R

/** The error panel (layout view_error): a message and a button to try again. */
class ErrorViewBinding(root: View) {
    val errorView: View = root.findViewById(R.id.error_view)
    val emptyStateViewCtaB: View = root.findViewById(R.id.empty_state_view_cta_b)
}
