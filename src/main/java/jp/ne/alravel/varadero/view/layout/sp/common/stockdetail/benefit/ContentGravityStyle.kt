/*
 * Style callback that sets the gravity to Gravity.CENTER_HORIZONTAL, centering content
 * horizontally and adding no vertical gravity flag.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

internal object ContentGravityStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.CENTER_HORIZONTAL
    }
}
