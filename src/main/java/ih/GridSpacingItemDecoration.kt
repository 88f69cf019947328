/*
 * Gives every RecyclerView item the same margin on all four sides. The margin is read once from a
 * dimension resource as whole pixels.
 */
package ih

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(context: Context, margin: Int) : RecyclerView.ItemDecoration() {

    private val margin = context.resources.getDimensionPixelSize(margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(margin, margin, margin, margin)
}
