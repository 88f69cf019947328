package ne

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.audiencemedia.app494.R
import com.calnovo.core.presentation.view.CalnovoToolbar

class AycrStartReadingBinding(val root: View) {
    val aycrToolbar = AycrToolbar(root.findViewById(R.id.toolbar))
    val perksList: RecyclerView = root.findViewById(R.id.perks_list)
    val pricePerMonth: TextView = root.findViewById(R.id.price_per_month)
    val disclaimerText: TextView = root.findViewById(R.id.disclaimer_text)
    val subscribeButton: TextView = root.findViewById(R.id.subscribe_button)

    companion object {
        fun inflate(inflater: LayoutInflater) = AycrStartReadingBinding(inflater.inflate(R.layout.aycr_start_reading, null))
    }
}

/** The app's toolbar, set up with resources. */
class AycrToolbar(private val toolbar: CalnovoToolbar) {
    fun attachToActivity(activity: AppCompatActivity) = toolbar.withActivity(activity)

    fun setBackButtonVisible(visible: Boolean) = toolbar.showBackButton(visible)

    fun setTitleRes(title: Int) = toolbar.setTitleText(toolbar.context.getString(title))

    fun setNavigationIconRes(icon: Int) = toolbar.findViewById<Toolbar>(R.id.toolbar_bar).setNavigationIcon(icon)
}
