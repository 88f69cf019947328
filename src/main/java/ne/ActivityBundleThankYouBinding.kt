/*
 * Finds the bundle thank-you screen's views once, when built. inflate creates the layout without a
 * parent, so the caller attaches the root itself.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.audiencemedia.app494.R

class ActivityBundleThankYouBinding(val root: View) {
    val tvWelcomeMessage: TextView = root.findViewById(R.id.tv_welcome_message)
    val tvReadyMessage: TextView = root.findViewById(R.id.tv_ready_message)
    val tyExploreButton: View = root.findViewById(R.id.ty_explore_button)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityBundleThankYouBinding(inflater.inflate(R.layout.activity_bundle_thank_you, null))
    }
}
