/*
 * These setters write flexbox values straight onto the node that getYogaNode returns for a view,
 * without going through mergeStyle, so a value set here replaces what the node held for that
 * property and edge, and the later of two calls wins. Many names are aliases that make the
 * identical node call, and each Int overload converts to Float and forwards to its Float twin.
 * Composite helpers such as zeroFlexBasis, fillParent and applyLayoutSize only chain the single
 * setters.
 */
@file:JvmName("LayoutExtensions")

package simplex.laguna.ui.extensions

import android.view.View
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.getDimenPixels

// Flex, size, margin and padding setters on a view's Yoga node, under the names callers use. Each
// returns the view, so calls chain. Margins default to lg_view_margin and paddings to
// lg_view_padding, read from the view's context at call time; Int values are pixels.

fun <T : View> T.setFlexGrow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
/**
 * Int form of the setter above. Under flexbox rules, a grow of 2 beside a sibling's 1 takes two
 * thirds of the free space, so setFlexGrow(2) on one of two views sharing 300 px of free space
 * adds 200 px to it and 100 px to the sibling.
 */
fun <T : View> T.setFlexGrow(value: Int): T = setFlexGrow(value.toFloat())
/**
 * Same node write as setFlexGrow. Since every alias here sets the one flexGrow value, mixing them
 * on a view just leaves the last value given.
 */
fun <T : View> T.flexGrow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.flexGrow(value: Int): T = flexGrow(value.toFloat())
fun <T : View> T.applyFlexGrow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.applyFlexGrow(value: Int): T = applyFlexGrow(value.toFloat())
/**
 * The "Default" here is only the 1f default argument; the behaviour is that of setFlexGrow.
 */
fun <T : View> T.applyFlexGrowDefault(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.applyFlexGrowDefault(value: Int): T = applyFlexGrowDefault(value.toFloat())
fun <T : View> T.setFlexGrowDefault(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setFlexGrowDefault(value: Int): T = setFlexGrowDefault(value.toFloat())
fun <T : View> T.flexGrowDefault(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.flexGrowDefault(value: Int): T = flexGrowDefault(value.toFloat())
fun <T : View> T.setFlexGrowValue(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setFlexGrowValue(value: Int): T = setFlexGrowValue(value.toFloat())
/**
 * All grow aliases from here down to growVertical call setFlexGrow on the node and nothing else.
 */
fun <T : View> T.setGrow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setGrow(value: Int): T = setGrow(value.toFloat())
fun <T : View> T.grow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.grow(value: Int): T = grow(value.toFloat())
fun <T : View> T.yogaGrow(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.yogaGrow(value: Int): T = yogaGrow(value.toFloat())
/**
 * Only grow changes, not alignSelf, so whether the view also stretches across the parent is left
 * to the parent's alignItems; fillParent sets both.
 */
fun <T : View> T.expand(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.expand(value: Int): T = expand(value.toFloat())
/**
 * Unlike the no-argument setFlexBasis below, which uses Yoga's setFlex, this leaves the view's
 * basis and shrink as they were.
 */
fun <T : View> T.flex(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.flex(value: Int): T = flex(value.toFloat())
fun <T : View> T.flexible(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.flexible(value: Int): T = flexible(value.toFloat())
fun <T : View> T.setFlexible(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setFlexible(value: Int): T = setFlexible(value.toFloat())
fun <T : View> T.setFlex(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setFlex(value: Int): T = setFlex(value.toFloat())
fun <T : View> T.fillFlex(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.fillFlex(value: Int): T = fillFlex(value.toFloat())
fun <T : View> T.fillRemaining(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.fillRemaining(value: Int): T = fillRemaining(value.toFloat())
fun <T : View> T.flexChild(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.flexChild(value: Int): T = flexChild(value.toFloat())
fun <T : View> T.setFlexWeight(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.setFlexWeight(value: Int): T = setFlexWeight(value.toFloat())
/**
 * Free space is shared in proportion to grow, but only the space left after each sibling's basis.
 * For exact ratios, give both views a zero basis: weights 1 and 3 with basis 0 in a 400 px row
 * give 100 px and 300 px.
 */
fun <T : View> T.weight(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.weight(value: Int): T = weight(value.toFloat())
fun <T : View> T.applyLayoutWeight(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.applyLayoutWeight(value: Int): T = applyLayoutWeight(value.toFloat())
/**
 * The view grows along the parent's main axis, so this is vertical only when the parent lays out
 * as a column; the name does not change the axis.
 */
fun <T : View> T.applyHeightFlex(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.applyHeightFlex(value: Int): T = applyHeightFlex(value.toFloat())
fun <T : View> T.growVertical(value: Float = 1f): T = apply { getYogaNode(this).setFlexGrow(value) }
fun <T : View> T.growVertical(value: Int): T = growVertical(value.toFloat())
/**
 * A grow of 0 keeps the view at its basis or content size however much space is left.
 * setZeroFlexGrow below does the same.
 */
fun <T : View> T.resetFlexGrow(): T = apply { getYogaNode(this).setFlexGrow(0f) }
fun <T : View> T.setZeroFlexGrow(): T = apply { getYogaNode(this).setFlexGrow(0f) }
/**
 * With shrink 1 the view gives up length when its siblings overflow the parent; 0, as in
 * fitToBottom, keeps its length, so the overflow must come from others.
 */
fun <T : View> T.setFlexShrink(value: Float = 1f): T = apply { getYogaNode(this).setFlexShrink(value) }
fun <T : View> T.setFlexShrink(value: Int): T = setFlexShrink(value.toFloat())
fun <T : View> T.applyFlexShrink(value: Float = 1f): T = apply { getYogaNode(this).setFlexShrink(value) }
fun <T : View> T.applyFlexShrink(value: Int): T = applyFlexShrink(value.toFloat())
fun <T : View> T.flexShrink(value: Float = 1f): T = apply { getYogaNode(this).setFlexShrink(value) }
fun <T : View> T.flexShrink(value: Int): T = flexShrink(value.toFloat())
/** With no value the view takes Yoga's `flex: 1` (grow into the space left); a value is a basis in pixels. */
fun <T : View> T.setFlexBasis(): T = apply { getYogaNode(this).setFlex(1f) }
/**
 * A basis is the main-axis length, in pixels, the view starts from before grow and shrink share
 * out the rest. This overload sets only the basis, unlike the no-argument one above.
 */
fun <T : View> T.setFlexBasis(value: Float): T = apply { getYogaNode(this).setFlexBasis(value) }
fun <T : View> T.setFlexBasis(value: Int): T = setFlexBasis(value.toFloat())
/**
 * Same as setFlexBasis(): despite the name, the no-argument form calls setFlex(1f) rather than
 * setting a basis.
 */
fun <T : View> T.applyFlexBasis(): T = apply { getYogaNode(this).setFlex(1f) }
fun <T : View> T.applyFlexBasis(value: Float): T = apply { getYogaNode(this).setFlexBasis(value) }
fun <T : View> T.applyFlexBasis(value: Int): T = applyFlexBasis(value.toFloat())
/** Basis 0 and grow 1: the view takes the length its siblings leave, as its callers use it. */
fun <T : View> T.zeroFlexBasis(): T = setFlexBasis(0f).setFlexGrow()
/**
 * Width in pixels. It takes the place of a percentage width from setWidthPercent or fullWidth,
 * since Yoga keeps one width value with its unit.
 */
fun <T : View> T.applyWidth(value: Float): T = apply { getYogaNode(this).setWidth(value) }
fun <T : View> T.applyWidth(value: Int): T = applyWidth(value.toFloat())
fun <T : View> T.setFixedWidth(value: Float): T = apply { getYogaNode(this).setWidth(value) }
fun <T : View> T.setFixedWidth(value: Int): T = setFixedWidth(value.toFloat())
fun <T : View> T.fixedWidth(value: Float): T = apply { getYogaNode(this).setWidth(value) }
fun <T : View> T.fixedWidth(value: Int): T = fixedWidth(value.toFloat())
fun <T : View> T.layoutWidth(value: Float): T = apply { getYogaNode(this).setWidth(value) }
fun <T : View> T.layoutWidth(value: Int): T = layoutWidth(value.toFloat())
/**
 * Height in pixels, on the same terms as applyWidth.
 */
fun <T : View> T.applyHeight(value: Float): T = apply { getYogaNode(this).setHeight(value) }
fun <T : View> T.applyHeight(value: Int): T = applyHeight(value.toFloat())
fun <T : View> T.applyHeightFloat(value: Float): T = apply { getYogaNode(this).setHeight(value) }
fun <T : View> T.applyHeightFloat(value: Int): T = applyHeightFloat(value.toFloat())
fun <T : View> T.fixedHeight(value: Float): T = apply { getYogaNode(this).setHeight(value) }
fun <T : View> T.fixedHeight(value: Int): T = fixedHeight(value.toFloat())
fun <T : View> T.layoutHeight(value: Float): T = apply { getYogaNode(this).setHeight(value) }
fun <T : View> T.layoutHeight(value: Int): T = layoutHeight(value.toFloat())
/**
 * Lower bound on the width; shrinking stops there even when siblings still overflow.
 */
fun <T : View> T.applyMinWidth(value: Float): T = apply { getYogaNode(this).setMinWidth(value) }
fun <T : View> T.applyMinWidth(value: Int): T = applyMinWidth(value.toFloat())
/**
 * The Px in the name holds for both overloads; no dp conversion is made.
 */
fun <T : View> T.setMinHeightPx(value: Float): T = apply { getYogaNode(this).setMinHeight(value) }
fun <T : View> T.setMinHeightPx(value: Int): T = setMinHeightPx(value.toFloat())
/**
 * The percent is on a 0 to 100 scale, so 50f is half the parent's width, not 0.5f.
 */
fun <T : View> T.setWidthPercent(percent: Float): T = apply { getYogaNode(this).setWidthPercent(percent) }
/**
 * A set width of 100 % rather than a grow. These five aliases differ from fillParent, which grows
 * along the main axis and stretches across it.
 */
fun <T : View> T.applyFullWidth(): T = apply { getYogaNode(this).setWidthPercent(100f) }
fun <T : View> T.fullWidth(): T = apply { getYogaNode(this).setWidthPercent(100f) }
fun <T : View> T.fillWidth(): T = apply { getYogaNode(this).setWidthPercent(100f) }
fun <T : View> T.matchParentWidth(): T = apply { getYogaNode(this).setWidthPercent(100f) }
fun <T : View> T.matchWidth(): T = apply { getYogaNode(this).setWidthPercent(100f) }
/**
 * A percentage height, open to the case that fillParent's comment warns about when the parent is
 * sized by its content.
 */
fun <T : View> T.applyFullHeight(): T = apply { getYogaNode(this).setHeightPercent(100f) }
fun <T : View> T.matchParentHeight(): T = apply { getYogaNode(this).setHeightPercent(100f) }
/** A screen root's "fill the size its container gives": as [fillParent] (a 100 % height pushed the footer off screen). */
fun <T : View> T.fillSize(): T = fillParent()
/**
 * Fills the parent as [simplex.laguna.ui.style.styles.ViewStyle.matchParent] does: grows into the space left along its
 * main axis and stretches across it. (A height of 100 % would take the parent's whole height in
 * Yoga's final pass even where the parent is sized by its content, pushing the siblings out.)
 */
fun <T : View> T.fillParent(): T = apply { getYogaNode(this).setFlexGrow(1f); getYogaNode(this).setAlignSelf(YogaAlign.STRETCH) }
/**
 * Both values in pixels, through the Int overloads of applyWidth and applyHeight.
 */
fun <T : View> T.applyLayoutSize(width: Int, height: Int): T = applyWidth(width).applyHeight(height)
/**
 * Only the Int overloads carry the lg_view_margin default, so applyMarginLeft() with no argument
 * resolves here. For example, a 16 dp dimension at density 2 arrives as 32 and is passed on as
 * 32f.
 */
fun <T : View> T.applyMarginLeft(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginLeft(value.toFloat())
fun <T : View> T.applyMarginLeft(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.LEFT, value) }
fun <T : View> T.setLeftMargin(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = setLeftMargin(value.toFloat())
fun <T : View> T.setLeftMargin(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.LEFT, value) }
fun <T : View> T.marginLeft(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = marginLeft(value.toFloat())
fun <T : View> T.marginLeft(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.LEFT, value) }
fun <T : View> T.applyMarginRight(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginRight(value.toFloat())
fun <T : View> T.applyMarginRight(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.RIGHT, value) }
/**
 * END follows the layout direction: it is the right edge in left-to-right layouts and the left
 * edge in right-to-left ones, unlike applyMarginRight.
 */
fun <T : View> T.applyMarginEnd(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginEnd(value.toFloat())
fun <T : View> T.applyMarginEnd(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.END, value) }
fun <T : View> T.applyMarginTop(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginTop(value.toFloat())
fun <T : View> T.applyMarginTop(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.TOP, value) }
fun <T : View> T.setMarginTop(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = setMarginTop(value.toFloat())
fun <T : View> T.setMarginTop(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.TOP, value) }
fun <T : View> T.setTopMargin(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = setTopMargin(value.toFloat())
fun <T : View> T.setTopMargin(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.TOP, value) }
fun <T : View> T.marginTop(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = marginTop(value.toFloat())
fun <T : View> T.marginTop(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.TOP, value) }
fun <T : View> T.applyMarginBottom(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginBottom(value.toFloat())
fun <T : View> T.applyMarginBottom(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.BOTTOM, value) }
fun <T : View> T.setBottomMargin(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = setBottomMargin(value.toFloat())
fun <T : View> T.setBottomMargin(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.BOTTOM, value) }
fun <T : View> T.marginBottom(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = marginBottom(value.toFloat())
fun <T : View> T.marginBottom(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.BOTTOM, value) }
/**
 * HORIZONTAL covers left and right. Yoga lets a margin set on a single edge take precedence over
 * it, whatever order the calls come in.
 */
fun <T : View> T.applyMarginHorizontal(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginHorizontal(value.toFloat())
fun <T : View> T.applyMarginHorizontal(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.HORIZONTAL, value) }
/**
 * ALL is the lowest in Yoga's precedence: a margin set for HORIZONTAL, VERTICAL or a single edge
 * overrides it on that edge.
 */
fun <T : View> T.applyMarginAll(value: Int = getDimenPixels(context, R.dimen.lg_view_margin)): T = applyMarginAll(value.toFloat())
fun <T : View> T.applyMarginAll(value: Float): T = apply { getYogaNode(this).setMargin(YogaEdge.ALL, value) }
/**
 * Writes 0 to HORIZONTAL only, so a left or right margin set on its own edge still applies
 * afterwards.
 */
fun <T : View> T.applyZeroMarginHorizontal(): T = applyMarginHorizontal(0f)
/**
 * As above for VERTICAL: a top or bottom margin set on its own edge survives this.
 */
fun <T : View> T.applyZeroMarginVertical(): T = apply { getYogaNode(this).setMargin(YogaEdge.VERTICAL, 0f) }
/**
 * Paddings take lg_view_padding by default in the Int overloads, the same way the margins above
 * take lg_view_margin.
 */
fun <T : View> T.applyPaddingLeft(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyPaddingLeft(value.toFloat())
fun <T : View> T.applyPaddingLeft(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.LEFT, value) }
fun <T : View> T.leftPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = leftPadding(value.toFloat())
fun <T : View> T.leftPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.LEFT, value) }
fun <T : View> T.applyPaddingRight(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyPaddingRight(value.toFloat())
fun <T : View> T.applyPaddingRight(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.RIGHT, value) }
fun <T : View> T.setPaddingRight(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = setPaddingRight(value.toFloat())
fun <T : View> T.setPaddingRight(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.RIGHT, value) }
fun <T : View> T.applyPaddingTop(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyPaddingTop(value.toFloat())
fun <T : View> T.applyPaddingTop(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.TOP, value) }
fun <T : View> T.setTopPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = setTopPadding(value.toFloat())
fun <T : View> T.setTopPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.TOP, value) }
fun <T : View> T.yogaPaddingTop(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = yogaPaddingTop(value.toFloat())
fun <T : View> T.yogaPaddingTop(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.TOP, value) }
fun <T : View> T.applyPaddingBottom(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyPaddingBottom(value.toFloat())
fun <T : View> T.applyPaddingBottom(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.BOTTOM, value) }
/**
 * Pads left and right through HORIZONTAL. The edge precedence noted for margins applies to padding
 * as well.
 */
fun <T : View> T.applyHorizontalPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyHorizontalPadding(value.toFloat())
fun <T : View> T.applyHorizontalPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.HORIZONTAL, value) }
fun <T : View> T.setHorizontalPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = setHorizontalPadding(value.toFloat())
fun <T : View> T.setHorizontalPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.HORIZONTAL, value) }
fun <T : View> T.horizontalPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = horizontalPadding(value.toFloat())
fun <T : View> T.horizontalPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.HORIZONTAL, value) }
fun <T : View> T.setVerticalPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = setVerticalPadding(value.toFloat())
fun <T : View> T.setVerticalPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.VERTICAL, value) }
/**
 * All four sides. A later, or earlier, setTopPadding still sets the top on its own, since a single
 * edge outranks ALL.
 */
fun <T : View> T.applyPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyPadding(value.toFloat())
fun <T : View> T.applyPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.ALL, value) }
fun <T : View> T.setPaddingAll(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = setPaddingAll(value.toFloat())
fun <T : View> T.setPaddingAll(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.ALL, value) }
/**
 * Only this Int overload supplies the default. It forwards to the Float overload below, which
 * unlike applyPadding pads the sides alone.
 */
fun <T : View> T.applyDefaultPadding(value: Int = getDimenPixels(context, R.dimen.lg_view_padding)): T = applyDefaultPadding(value.toFloat())
// The sides only: its one caller, the tick page's 30 dp header row, centres 14sp labels that a
// vertical padding would cut (Yoga measures them at most the row's inner height).
fun <T : View> T.applyDefaultPadding(value: Float): T = apply { getYogaNode(this).setPadding(YogaEdge.HORIZONTAL, value) }
