package jp.ne.alravel.varadero.extensions

import android.widget.ScrollView

/**
 * Without an offset, the position is returned unchanged.
 */
fun ScrollView.calculateSegmentBoundOffset(position: Int, offset: Float?): Float {
    return offset?.let {
        val physicalPosition = position - offset

        // With position 500, offset 200 and height 400, this returns 600.
        if (physicalPosition > this.height) position.toFloat() else position + (this.height - physicalPosition)
    } ?: position.toFloat()
}

// The benefit page calls the same computation with the scroll view as an argument.
fun segmentTabBoundY(scrollView: ScrollView, position: Int, offset: Float?) = scrollView.calculateSegmentBoundOffset(position, offset)
