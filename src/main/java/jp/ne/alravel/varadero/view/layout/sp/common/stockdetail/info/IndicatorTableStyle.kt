/*
 * Sets the indicator table's bottom margin to zero and leaves every other property of the merged
 * style unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object IndicatorTableStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.marginBottom(0)
    }
}
