package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class ClosePositionTextColor1(private val view: TextView) : (Int) -> Unit {
    /**
     * Forwards the color to setTextColor on the TextView.
     */
    override fun invoke(color: Int) {
        view.setTextColor(color)
    }
}
