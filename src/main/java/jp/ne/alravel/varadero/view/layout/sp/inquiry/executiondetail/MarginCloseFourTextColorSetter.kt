package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class MarginCloseFourTextColorSetter constructor(
    private val view: TextView,
) : Function1<Int, Unit> {
    /**
     * p1 must be a packed ARGB color int, not a color resource id.
     */
    override fun invoke(p1: Int) {
        view.setTextColor(p1)
    }
}
