/*
 * Adds vertical space between RecyclerView rows. With space 16, the first row gets 16 above and 16
 * below, and each later row gets 16 below, so rows sit 16 apart.
 */
package ee.calvitix.v2.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Space (in pixels) between the rows of a list, and above the first row.
 */
class MarginItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space
        }
        outRect.bottom = space
    }
}
