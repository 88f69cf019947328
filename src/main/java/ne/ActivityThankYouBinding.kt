/*
 * Holds the thank-you screen's views: publication cover and name, total price, order contents, and
 * the read and back buttons, all found once when built. inflate creates the layout without a
 * parent, and a missing id fails at construction.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.audiencemedia.app494.R

class ActivityThankYouBinding(val root: View) {
    val ivPublicationCover: ImageView = root.findViewById(R.id.iv_publication_cover)
    val tvPublicationName: TextView = root.findViewById(R.id.tv_publication_name)
    val tvTotalPrice: TextView = root.findViewById(R.id.tv_total_price)
    val tvOrderContainsTitle: TextView = root.findViewById(R.id.tv_order_contains_title)
    val tvOrderContainsContent: TextView = root.findViewById(R.id.tv_order_contains_content)
    val readButton: TextView = root.findViewById(R.id.read_button)
    val backButton: View = root.findViewById(R.id.back_button)

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityThankYouBinding(inflater.inflate(R.layout.activity_thank_you, null))
    }
}
