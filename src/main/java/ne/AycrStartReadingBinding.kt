/*
 * Holds the start-reading screen's views: its CalnovoToolbar, the perks list, the monthly price,
 * the disclaimer and the subscribe button. The toolbar still needs withActivity before its
 * action-bar setters take effect.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app494.R
import com.calnovo.core.presentation.view.CalnovoToolbar

class AycrStartReadingBinding(val root: View) {
    val aycrToolbar: CalnovoToolbar = root.findViewById(R.id.toolbar)
    val perksList: RecyclerView = root.findViewById(R.id.perks_list)
    val pricePerMonth: TextView = root.findViewById(R.id.price_per_month)
    val disclaimerText: TextView = root.findViewById(R.id.disclaimer_text)
    val subscribeButton: TextView = root.findViewById(R.id.subscribe_button)

    companion object {
        fun inflate(inflater: LayoutInflater) = AycrStartReadingBinding(inflater.inflate(R.layout.aycr_start_reading, null))
    }
}
