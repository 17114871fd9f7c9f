/*
 * Style callback that sets grow 1 with a zero flex basis, so siblings styled this way split free
 * space evenly regardless of content size.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object ChartFlexGrowBasisStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setFlexGrow(1f)
        style.setFlexBasis(0f)
    }
}
