/*
 * Enables the library's auto-resize setting on any TextView passed in, keeping no state.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.widget.TextView

import simplex.laguna.ui.extensions.setAutoResizeEnable

object MarginTableTextStyle6 : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        view.setAutoResizeEnable(true)
    }

}
