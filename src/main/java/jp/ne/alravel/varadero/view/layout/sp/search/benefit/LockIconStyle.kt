/*
 * Style rule for a lock icon. It starts from the shared lock-icon rule in VNViewStyle, then adds a
 * 4dp left gap and vertical centring.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import android.content.Context
import android.view.Gravity
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.DimensionUtils

internal object LockIconStyle : (MutableStyle, Context) -> kotlin.Unit {
    override operator fun invoke(
        style: MutableStyle,
        context: Context
    ) {
        // The shared rule is applied first, so the two settings below are laid on top of it.
        style.applyRule(VNViewStyle.getLockIconStyle(), context)
        style.setMarginLeft(DimensionUtils.dp(context, 4))
        style.setGravity(Gravity.CENTER_VERTICAL)
    }
}
