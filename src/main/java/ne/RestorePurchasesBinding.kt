/*
 * Holds the restore-purchases message and restore button, found once in a root that inflate
 * creates without a parent.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.audiencemedia.app494.R

class RestorePurchasesBinding(val root: View) {
    val tvMessage: TextView = root.findViewById(R.id.tv_message)
    val btnRestorePurchases: View = root.findViewById(R.id.btn_restore_purchases)

    companion object {
        fun inflate(inflater: LayoutInflater) = RestorePurchasesBinding(inflater.inflate(R.layout.restore_purchases, null))
    }
}
