/*
 * Holds the free-trial screen's container, message, call-to-action button, disclaimer and loading
 * views, found once when built. inflate returns a layout with no parent whose root the caller
 * adds, and a missing id fails at construction.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.audiencemedia.app494.R

class ActivityFreeTrialBinding(val root: View) {
    val activityFreeTrialContainerCv: View = root.findViewById(R.id.activity_free_trial_container_cv)
    val activityFreeTrialMessageTv: TextView = root.findViewById(R.id.activity_free_trial_message_tv)
    val activityFreeTrialCtaB: TextView = root.findViewById(R.id.activity_free_trial_cta_b)
    val activityFreeTrialDisclaimerTv: TextView = root.findViewById(R.id.activity_free_trial_disclaimer_tv)
    val activityFreeTrialLoadingContainerLl: View = root.findViewById(R.id.activity_free_trial_loading_container_ll)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityFreeTrialBinding(inflater.inflate(R.layout.activity_free_trial, null))
    }
}
