/*
 * Holds the home screen's coordinator layout, view pager and custom bottom bar. They are found
 * once in the parentless layout that inflate creates, and a missing id fails at construction.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.audiencemedia.app494.R
import com.calnovo.baseapplication.home.presentation.view.custom.HomeBottomBar

class HomeActivityBinding(val root: View) {
    val coordinatorLayout: CoordinatorLayout = root.findViewById(R.id.coordinator_layout)
    val viewpager: ViewPager = root.findViewById(R.id.viewpager)
    val bottomBar: HomeBottomBar = root.findViewById(R.id.bottom_bar)

    companion object {
        fun inflate(inflater: LayoutInflater) = HomeActivityBinding(inflater.inflate(R.layout.activity_home, null))
    }
}
