package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class StockOrMarginNewTextColorSetter constructor(
    private val view: TextView,
) : Function1<Int, Unit> {
    /**
     * Applies color directly as an ARGB color int to the held view.
     */
    override fun invoke(color: Int) {
        view.setTextColor(color)
    }
}
