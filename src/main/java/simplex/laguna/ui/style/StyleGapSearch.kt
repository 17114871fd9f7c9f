@file:JvmName("StyleGapSearch")

package simplex.laguna.ui.style

import android.content.Context
import android.view.View
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaPositionType

// Style calls in the forms the search screens write them.

/** A rule read through a call, as in `LabelStyle.base()`: the rule itself. */
operator fun StyleRule.invoke(): StyleRule = this

/** Applies [rule] into this style (see [MutableStyle.applyRule]). */
fun MutableStyle.rule(rule: StyleRule?, context: Context) = applyRule(rule, context)

/** The margin on one [edge] (ALL, HORIZONTAL, VERTICAL or a side), in pixels. */
fun MutableStyle.setMargin(edge: YogaEdge, value: Float) {
    val px = value.toInt()
    when (edge) {
        YogaEdge.LEFT, YogaEdge.START -> setMarginLeft(px)
        YogaEdge.RIGHT, YogaEdge.END -> setMarginRight(px)
        YogaEdge.TOP -> setMarginTop(px)
        YogaEdge.BOTTOM -> setMarginBottom(px)
        YogaEdge.HORIZONTAL -> setMarginHorizontal(px)
        YogaEdge.VERTICAL -> setMarginVertical(px)
        YogaEdge.ALL -> setMarginAll(px)
    }
}

/** The padding on one [edge] (ALL, HORIZONTAL, VERTICAL or a side), in pixels. */
fun MutableStyle.setPadding(edge: YogaEdge, value: Float) {
    val px = value.toInt()
    when (edge) {
        YogaEdge.LEFT, YogaEdge.START -> setPaddingLeft(px)
        YogaEdge.RIGHT, YogaEdge.END -> setPaddingRight(px)
        YogaEdge.TOP -> setPaddingTop(px)
        YogaEdge.BOTTOM -> setPaddingBottom(px)
        YogaEdge.HORIZONTAL -> setPaddingHorizontal(px)
        YogaEdge.VERTICAL -> setPaddingVertical(px)
        YogaEdge.ALL -> setPadding(px)
    }
}

fun MutableStyle.setPositionType(positionType: YogaPositionType?) = setPosition(positionType)

/** [View.initStyle] with the view as first argument. */
fun initStyle(view: View, rule: StyleRule?) = view.initStyle(rule)

/** [View.setStyleRule] with the view as first argument. */
fun setStyleRule(view: View, rule: StyleRule?) = view.setStyleRule(rule)

/** This rule followed by the rule built from [initializer] (see [StyleRule.merged]). */
fun StyleRule.extend(initializer: MutableStyle.(context: Context) -> Unit): StyleRule = merged(initializer)

/** The flex grow factor (see [MutableStyle.setFlex]). */
var MutableStyle.flex: Float?
    get() = flexGrow
    set(value) = setFlex(value)

/** The font size in pixels (see [MutableStyle.fontSize]). */
var MutableStyle.textSize: Int?
    get() = fontSize
    set(value) = setTextSize(value)

/** This rule followed by [other] (see [styleOfAll]). */
infix fun StyleRule.with(other: StyleRule?): StyleRule = styleOfAll(this, other)

/** The start margin; left to right layouts only, so the left margin. */
var MutableStyle.marginStart: Int?
    get() = marginLeft
    set(value) { marginLeft = value }

/** Adds the rule built by [initializer] over the view's current one. */
fun View.withStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
