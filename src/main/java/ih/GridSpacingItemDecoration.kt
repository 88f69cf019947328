package ih

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** The same margin around every item of a grid. */
class GridSpacingItemDecoration(context: Context, @DimenRes margin: Int) : RecyclerView.ItemDecoration() {

    private val margin = context.resources.getDimensionPixelSize(margin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(margin, margin, margin, margin)
}
