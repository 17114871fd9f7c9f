/*
 * Animates a TextView's text colour and sets up auto-sizing and line limits. The colour blink
 * keeps its animator in the same view tag as View.blink, so starting either one cancels the other.
 * Single-line auto-sizing also sets the view's Yoga node height to one measured line plus the
 * node's vertical padding, so the layout height stays fixed while the font shrinks.
 */
package simplex.laguna.ui.extensions

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.facebook.yoga.YogaEdge
import java.math.BigDecimal
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.util.DimensionUtils

/**
 * Blends the text colour from startColor to endColor over duration ms, using ArgbEvaluator at each
 * fraction the animator reports.
 */
fun TextView.blinkText(endColor: Int, startColor: Int, duration: Long, onEnd: (() -> Unit)?) {
    // Any earlier blink is stopped first, which snaps it to its end colour before the new animator
    // is stored in the tag.
    cancelBlink()
    ArgbEvaluator().let { evaluator ->
        ValueAnimator.ofFloat(1f).apply {
            this.duration = duration
            addUpdateListener {
                val amount = it.animatedValue as Float
                setTextColor(evaluator.evaluate(amount, startColor, endColor) as Int)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) = Unit

                override fun onAnimationEnd(animation: Animator) {
                    setTextColor(endColor)
                    // Clearing the tag means a later cancelBlink finds nothing to cancel.
                    blinkAnimator = null
                    onEnd?.invoke()
                }

                // Cancel is followed by onAnimationEnd, so onEnd still runs for a cancelled blink.
                override fun onAnimationCancel(animation: Animator) {
                    setTextColor(endColor)
                    blinkAnimator = null
                }

                override fun onAnimationStart(animation: Animator) = Unit
            })
        }.also { blinkAnimator = it }.start()
    }
}

/**
 * Starts the blink from a colour picked by comparing value with compareValue, and always ends it
 * on defaultColor; if either value is null, nothing happens.
 */
fun TextView.blinkValueUpDownText(defaultColor: Int, decreaseColor: Int, increaseColor: Int, value: BigDecimal?, compareValue: BigDecimal?, duration: Long, onEnd: (() -> Unit)?) {
    if (value == null || compareValue == null) return
    blinkText(
        endColor = defaultColor,
        startColor = when (value.compareTo(compareValue)) {
            // BigDecimal.compareTo ignores scale, so 1.0 against 1.00 gives 0 and starts on
            // defaultColor, which shows no visible change; 2 against 1 gives 1 and starts on
            // increaseColor.
            1       -> increaseColor
            -1      -> decreaseColor
            else    -> defaultColor
        },
        duration = duration,
        onEnd = onEnd
    )
}

@TargetApi(Build.VERSION_CODES.M)
private fun TextView.measureTextHeightApi23(): Int{
    // Lays out the single character "0" in the view's paint at width 1, so the height is one line
    // at the current text size.
    val builder = StaticLayout.Builder.obtain("0", 0, 1, paint, 1)
    builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
    val staticLayout = builder.build()
    return staticLayout.height
}

private fun TextView.measureTextHeight(): Int{
    // An empty layout still has one line, with multiplier 1, extra spacing 0 and font padding
    // included.
    return StaticLayout("", paint, 1, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true).height
}

/**
 * Turns uniform auto-sizing on or off. When maxLines is 1, enabling also fixes the Yoga height to
 * one line.
 */
fun TextView.setAutoResizeEnable(enable: Boolean, maxLines: Int? = 1, minTextSize: Int? = null, maxTextSize: Int? = null, granularity: Int? = null) {
    if (enable) {
        if (maxLines == 1){
            val height : Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                height = measureTextHeightApi23()
            }else{
                height = measureTextHeight()
            }
            // The node's height is its border box: the line plus the node's vertical padding (a correction
            // row's values pad their bottom, which otherwise came off the line and shrank the text).
            yogaNode.setHeight(height + yogaNode.getResolvedPadding(YogaEdge.TOP) + yogaNode.getResolvedPadding(YogaEdge.BOTTOM))
        }
        // By default the minimum is DimensionUtils.toPx(context, 5), the maximum is the current
        // text size and the step is toPx(context, 1); all three are passed in px.
        val minTextSizeFinal = minTextSize ?: DimensionUtils.toPx(context, 5)
        val maxTextSizeFinal = maxTextSize ?: textSize.toInt()
        val granularityFinal = granularity ?: DimensionUtils.toPx(context, 1)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSizeFinal, maxTextSizeFinal, granularityFinal, TypedValue.COMPLEX_UNIT_PX)
    } else {
        // Disabling leaves any Yoga height set by an earlier enable in place.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    // With the default maxLines of 1, this runs even when disabling, so disabling also limits the
    // view to one line.
    maxLines?.let {
        setMaxLines(it)
    }
}


/**
 * The Yoga height is set to height as given, with no padding added, unlike setAutoResizeEnable.
 */
fun TextView.setFixedMultiLineConfig(maxLines: Int, ellipsize: TextUtils.TruncateAt = TextUtils.TruncateAt.END, height: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Break strategies exist only from API 23, which is why the version check is needed.
        breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
    }
    setMaxLines(maxLines)
    setEllipsize(ellipsize)
    yogaNode.setHeight(height.toFloat())
}

fun TextView.setFlexMultiLineConfig() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
    }
    // Allows wrapping to any number of lines and leaves the Yoga height untouched.
    setSingleLine(false)
}

/** Turns text auto-sizing to the view's width on or off (see [setAutoResizeEnable]). */
fun TextView.fitText(enable: Boolean) = setAutoResizeEnable(enable)
/**
 * These aliases pass only enable, so they also apply the default maxLines of 1.
 */
fun TextView.autoFitText(enable: Boolean) = setAutoResizeEnable(enable)
fun TextView.shrinkToFit(enable: Boolean) = setAutoResizeEnable(enable)
/** Shrinks the text to fit the view's width (on by default); see [setAutoResizeEnable]. */
fun TextView.autoShrinkText(enable: Boolean = true) = setAutoResizeEnable(enable)
/** The same as [setAutoResizeEnable]. */
fun TextView.setAutoSize(enable: Boolean) = setAutoResizeEnable(enable)
