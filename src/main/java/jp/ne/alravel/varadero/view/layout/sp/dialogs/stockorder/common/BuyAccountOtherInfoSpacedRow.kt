/*
 * Style applier that spreads a row's children to both ends and changes nothing else.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object BuyAccountOtherInfoSpacedRow : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        // Only justification is assigned, so applying this after another applier keeps that
        // applier's other properties.
        mutableStyle.justifyContent = YogaJustify.SPACE_BETWEEN
    }
}
