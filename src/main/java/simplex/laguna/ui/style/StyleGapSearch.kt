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

// Setters in call form, as the condition screens write them inside style blocks (pixels).
fun MutableStyle.width(value: Int) = setWidth(value)
fun MutableStyle.height(value: Int) = setHeight(value)
fun MutableStyle.alignItems(value: com.facebook.yoga.YogaAlign) = setAlignItems(value)
fun MutableStyle.alignSelf(value: com.facebook.yoga.YogaAlign) = setAlignSelf(value)
fun MutableStyle.justifyContent(value: com.facebook.yoga.YogaJustify) = setJustifyContent(value)
fun MutableStyle.margin(value: Int) = setMarginAll(value)
fun MutableStyle.marginLeft(value: Int) = setMarginLeft(value)
fun MutableStyle.marginRight(value: Int) = setMarginRight(value)
fun MutableStyle.marginTop(value: Int) = setMarginTop(value)
fun MutableStyle.marginBottom(value: Int) = setMarginBottom(value)
fun MutableStyle.marginHorizontal(value: Int) = setMarginHorizontal(value)
fun MutableStyle.marginVertical(value: Int) = setMarginVertical(value)
fun MutableStyle.padding(value: Int) = setPadding(value)
fun MutableStyle.paddingStart(value: Int) = setPaddingLeft(value)
fun MutableStyle.paddingLeft(value: Int) = setPaddingLeft(value)
fun MutableStyle.paddingRight(value: Int) = setPaddingRight(value)
fun MutableStyle.paddingTop(value: Int) = setPaddingTop(value)
fun MutableStyle.paddingBottom(value: Int) = setPaddingBottom(value)
fun MutableStyle.paddingHorizontal(value: Int) = setPaddingHorizontal(value)
fun MutableStyle.paddingVertical(value: Int) = setPaddingVertical(value)
fun MutableStyle.backgroundColorAttr(attr: Int) = setBackgroundColorAttr(attr)
fun MutableStyle.textColorAttr(attr: Int) = setColorAttr(attr)
fun MutableStyle.border(border: BorderStyle) = setBorder(border)
fun MutableStyle.flexGrow(value: Float) = setFlexGrow(value)

/** A border builder (see [BorderStyle.builder]). */
fun BorderStyle.Companion.of(context: Context): BorderStyleBuilder = builder(context)
fun MutableStyle.fontSize(value: Int) = setFontSize(value)
fun MutableStyle.color(value: Int) = setColor(value)

/** This rule followed by [other] (see [styleOfAll]). */
fun StyleRule.mergeStyleWith(other: StyleRule?): StyleRule = styleOfAll(this, other)
fun MutableStyle.backgroundColor(color: Int) = setBackgroundColor(color)
fun MutableStyle.paddingAll(value: Int) = setPadding(value)
fun MutableStyle.gravity(value: Int) = setGravity(value)
fun MutableStyle.positionType(value: YogaPositionType) = setPosition(value)

/** Adds the rule built by [initializer] over the view's current one. */
fun View.customize(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
fun MutableStyle.setPositionType(positionType: YogaPositionType?) = setPosition(positionType)
