/*
 * Sets only horizontal centering in the gravity, with no vertical flag, unlike
 * SimpleCellRightContentStyle, which combines END and CENTER_VERTICAL.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

/** テキスト中央揃え */
internal object TextAlignCenterStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER_HORIZONTAL)
    }
}
