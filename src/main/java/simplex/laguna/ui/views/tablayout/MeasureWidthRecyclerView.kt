/*
 * Passes the width from each incoming measure spec to an optional callback, before normal
 * RecyclerView measuring.
 */
package simplex.laguna.ui.views.tablayout

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView with callback when it's measured
 */
class MeasureWidthRecyclerView(context: Context) : RecyclerView(context) {

    var measureWidthCallback: ((Int) -> Unit)? = null

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The spec mode is ignored, so an AT_MOST limit is reported just like an exact width.
        val measuredWidth = View.MeasureSpec.getSize(widthSpec)
        measureWidthCallback?.invoke(measuredWidth)
        super.onMeasure(widthSpec, heightSpec)
    }
}
