/*
 * Style function that centers content both horizontally and vertically with Android's
 * Gravity.CENTER.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object NoticeListCenterGravityStyle : (MutableStyle, Context) -> Unit {

    override fun invoke(style: MutableStyle, ctx: Context) {
        style.gravity = Gravity.CENTER
    }
}
