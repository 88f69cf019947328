/*
 * Holds the contents screen's swipe-refresh layout, list and error view, all found once at
 * construction. The error binding searches this same root, so its ids must exist in the toc
 * layout.
 */
package ne

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.audiencemedia.app494.R

class TocListBinding(val root: View) {
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val viewstubErrorView = ErrorViewBinding(root)

    companion object {
        fun inflate(inflater: LayoutInflater) = TocListBinding(inflater.inflate(R.layout.toc_list, null))
    }
}
