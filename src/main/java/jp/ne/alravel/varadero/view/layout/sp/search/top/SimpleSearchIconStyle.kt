/*
 * Style that puts the same margin on every side of the simple-search icon, sized from the form
 * components' shared inner spacing.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object SimpleSearchIconStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        val spacing = DimensionUtils.dimensionInt(context, FormComponentStyle.innerSpacing)
        style.setMarginAll(spacing)
    }

}
