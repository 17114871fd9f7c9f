package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class MarginCloseTextColorSetter constructor(
    private val view: TextView,
) : Function1<Int, Unit> {
    /**
     * color must be a packed ARGB color int, not a color resource id.
     */
    override fun invoke(color: Int) {
        view.setTextColor(color)
    }
}
