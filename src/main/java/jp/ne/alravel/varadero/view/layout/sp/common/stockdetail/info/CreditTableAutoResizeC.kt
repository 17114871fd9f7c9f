/*
 * Function object that turns on auto-resize for a TextView, for use wherever a (TextView) -> Unit
 * styling callback is expected.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.widget.TextView
import simplex.laguna.ui.extensions.setAutoResizeEnable

internal object CreditTableAutoResizeC : (TextView) -> Unit {

    override fun invoke(it: TextView) {
        it.setAutoResizeEnable(true)
    }
}
