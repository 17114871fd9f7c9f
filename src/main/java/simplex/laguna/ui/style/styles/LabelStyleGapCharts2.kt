package simplex.laguna.ui.style.styles

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf

// Label rules under the names the chart entry screen uses.

/** The base label font (default text size). */
val LabelStyle.Base: StyleRule get() = base

/** The base label colour (default text colour). */
val LabelStyle.BaseColor: StyleRule get() = default

/** Body text: the base font. */
val LabelStyle.Body: StyleRule get() = base

private val horizontalMainStyle = styleOf {
    setFlexShrink(0f)
    setAlignSelf(YogaAlign.CENTER)
}

/** A label leading a row: keeps its own width and sits centred across the row. */
val LabelStyle.HorizontalMain: StyleRule get() = horizontalMainStyle

private val horizontalMainRemainingStyle = styleOf {
    setFlexGrow(1f)
    setFlexShrink(1f)
    setAlignSelf(YogaAlign.CENTER)
}

/** A label taking the rest of a row after [HorizontalMain]. */
val LabelStyle.HorizontalMainRemaining: StyleRule get() = horizontalMainRemainingStyle

private val alignEndStyle = styleOf { setGravity(Gravity.END or Gravity.CENTER_VERTICAL) }

/** Text aligned to the end edge, centred vertically. */
val LabelStyle.AlignEnd: StyleRule get() = alignEndStyle

/** An icon glyph label (see [LabelStyle.icon]). */
fun LabelStyle.iconFont(): StyleRule = icon

private val alignCenterStyle = styleOf { setGravity(Gravity.CENTER) }

/** Text centred both ways. */
fun LabelStyle.alignCenter(): StyleRule = alignCenterStyle

private val backgroundStyle = styleOf { setBackgroundColorAttr(simplex.laguna.ui.R.attr.lg_color_background) }

/** The screen background colour. */
fun ViewStyle.background(): StyleRule = backgroundStyle
