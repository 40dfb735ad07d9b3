/*
 * Lays out its items in a grid whose column count follows the view's measured width. Each
 * constructor reads an optional column width from the XML attributes and installs a one-span
 * GridLayoutManager, and every measure pass divides the measured width by that column width and
 * writes the result into the manager's span count.
 */
package com.cylavel.coreradio.ui.common

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

class AutoFitRecyclerView : RecyclerView {

    var manager: GridLayoutManager? = null

    /**
     * Pixel width of one column, or -1 when none was given, which leaves the grid at a single
     * span.
     */
    private var columnWidth = -1


    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val attrsArray = intArrayOf(android.R.attr.columnWidth)
            val array =
                context.obtainStyledAttributes(attrs, attrsArray)
            // getDimensionPixelSize returns the -1 default when the layout does not set the
            // attribute.
            columnWidth = array.getDimensionPixelSize(0, -1)
            array.recycle()
        }
        manager = GridLayoutManager(this.context, 1)
        layoutManager = manager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (columnWidth > 0) { // Spans are only recalculated when a column width was supplied
            // Integer division rounds down, so 1080 px over 300 px columns gives 3 spans, while a
            // view narrower than one column gives 0, which max lifts to 1.
            val spanCount = max(1, measuredWidth / columnWidth)
            if (manager != null) {
                manager!!.spanCount = spanCount
            }
        }
    }
}
