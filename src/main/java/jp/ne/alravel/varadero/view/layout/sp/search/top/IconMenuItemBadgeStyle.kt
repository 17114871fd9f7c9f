/*
 * Places a lock badge absolutely, 8 dp from its parent's top and right edges, on top of the shared
 * lock icon style.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaPositionType
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.style.rule

private object IconMenuItemBadgeStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        // The shared rule runs first, so the positioning set after it overrides any matching
        // values that rule sets.
        style.rule(VNViewStyle.lockIconStyle, context)
        style.position = YogaPositionType.ABSOLUTE
        style.top = dp(context, 8)
        style.right = dp(context, 8)
    }
}
