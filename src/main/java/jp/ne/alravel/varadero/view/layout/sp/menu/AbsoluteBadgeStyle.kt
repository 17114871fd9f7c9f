/*
 * Builds on the label defaults and pins the view 8dp from the top and right edges of its parent,
 * outside normal flex flow.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import simplex.laguna.ui.style.styles.defaultRule
import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils

/** スタイル生成定義 */
internal object AbsoluteBadgeStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        // The label rule is applied first, so the assignments below win over any value it sets for
        // the same property.
        style.applyRule(LabelStyle.defaultRule(), context)

        // With absolute positioning, the top and right offsets are measured from the parent's
        // edges.
        style.position = YogaPositionType.ABSOLUTE

        style.top = DimensionUtils.dpToPx(context, 8)
        style.right = DimensionUtils.dpToPx(context, 8)
    }
}
