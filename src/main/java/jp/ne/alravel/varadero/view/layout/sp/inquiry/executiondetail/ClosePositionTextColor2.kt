/*
 * Callback that passes the given colour int to setTextColor on the wrapped TextView.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.widget.TextView

internal class ClosePositionTextColor2(private val view: TextView) : (Int) -> Unit {
    override fun invoke(color: Int) {
        view.setTextColor(color)
    }
}
