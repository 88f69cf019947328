/*
 * Finds the error view and its call-to-action inside a given layout's root.
 */
package ne

import android.view.View
import com.audiencemedia.app494.R

class ErrorViewBinding(root: View) {
    val errorView: View = root.findViewById(R.id.error_view)
    val emptyStateViewCtaB: View = root.findViewById(R.id.empty_state_view_cta_b)
}
