/*
 * Turns on auto-resizing for a margin table text view through the setAutoResizeEnable extension.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.widget.TextView
import simplex.laguna.ui.extensions.setAutoResizeEnable

internal object MarginTableTextStyle : Function1<TextView, Unit> {
    override fun invoke(view: TextView) {
        view.setAutoResizeEnable(true)
    }
}
