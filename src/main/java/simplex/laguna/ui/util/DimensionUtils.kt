/*
 * Converts sizes to pixels for a context's display metrics, and every name in the object below
 * leads into one of two paths. An Int goes through pixels, which asks isResourceId whether to
 * fetch a dimension resource or scale the number as dp. A Float skips that check and always goes
 * through dpToPixels. The methods keep no state, so calls can come in any order, but each result
 * follows the context's current display metrics. pxToDp also truncates, so a round trip can lose a
 * pixel's worth: 5 dp at density 1.5 is 7.5, cut to 7 px, and 7 / 1.5 = 4.67 gives back 4 dp.
 */
package simplex.laguna.ui.util

import android.content.Context
import android.util.TypedValue

/**
 * Turns sizes into pixels for a context. An Int is either a dimension resource id (package byte
 * set, as in `R.dimen.x`) or a size in dp; a Float is always dp. The names below are the one rule
 * under the names callers use.
 */
object DimensionUtils {

    /** True for an Int that is a resource id rather than a dp value. */
    @JvmStatic
    fun isResourceId(value: Int): Boolean = value >= 0x01000000

    /** Pixels for [value] dp, truncated like the framework's view sizes. */
    @JvmStatic
    fun dpToPixels(context: Context, value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /** Pixels for a dimension resource or a dp value (see the class comment). */
    @JvmStatic
    fun pixels(context: Context, value: Int): Int =
        if (isResourceId(value)) context.resources.getDimensionPixelSize(value)
        else dpToPixels(context, value.toFloat()).toInt()

    /** Dp for a size in pixels. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density).toInt()

    /**
     * Each Int overload from here down is pixels under another name. A value below the resource-id
     * threshold, including zero and negatives, is scaled as dp, so dp(context, 16) at density 2.0
     * returns 32. A value at or above the threshold is looked up with getDimensionPixelSize.
     */
    @JvmStatic fun dp(context: Context, value: Int): Int = pixels(context, value)
    /**
     * Each Float overload that returns Int truncates toward zero rather than rounding, so 5f dp at
     * density 1.5 is 7.5 and returns 7. A Float is never looked up as a resource, however large it
     * is.
     */
    @JvmStatic fun dp(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dip(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dip(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dpToPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dpToPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun toPixels(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun toPixels(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun toPixelSize(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun toPixelSize(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimension(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimension(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun getDimension(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimension(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimenToPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimenToPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun getDimensionPixelSize(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimensionPixelSize(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimenPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimenPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimen(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimen(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    /**
     * Despite the name, the Int overload returns an Int from pixels, so a resource id or an Int dp
     * value gets the same whole-pixel result as dp. Only the Float overload below keeps the
     * fraction.
     */
    @JvmStatic fun dpToPxFloat(context: Context, value: Int): Int = pixels(context, value)
    /**
     * Returns dpToPixels without truncating, so 5f dp at density 1.5 gives 7.5f. dpToPxF and
     * dpFloat pair their overloads the same way.
     */
    @JvmStatic fun dpToPxFloat(context: Context, value: Float): Float = dpToPixels(context, value)
    @JvmStatic fun getDimen(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimen(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimensionPixelSize(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimensionPixelSize(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimensionOf(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimensionOf(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimensionPixels(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimensionPixels(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun resolveDimension(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun resolveDimension(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun getDimensionPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimensionPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun toPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun toPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun getDimensionPixels(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimensionPixels(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    /**
     * No theme attribute is resolved here. The Int runs through the same resource-id check, so it
     * is either read as a dimension resource or scaled as dp.
     */
    @JvmStatic fun resolveAttr(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun resolveAttr(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun px(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun px(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dpToPxF(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dpToPxF(context: Context, value: Float): Float = dpToPixels(context, value)
    @JvmStatic fun toPixel(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun toPixel(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    /**
     * isResourceId decides whether the Int is treated as a resource, not the name. A small number
     * passed here is scaled as dp rather than failing a lookup.
     */
    @JvmStatic fun fromResource(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun fromResource(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dipToPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dipToPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimensionInt(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimensionInt(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dimenPixels(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dimenPixels(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    /**
     * The Int overload follows the same two-way rule, so despite the name it does not treat every
     * Int as dp.
     */
    @JvmStatic fun toPixelsFromInt(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun toPixelsFromInt(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun sizeToPx(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun sizeToPx(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun getDimenPixels(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun getDimenPixels(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
    @JvmStatic fun dpFloat(context: Context, value: Int): Int = pixels(context, value)
    @JvmStatic fun dpFloat(context: Context, value: Float): Float = dpToPixels(context, value)
    @JvmStatic fun dimenRes(context: Context, value: Int): Int = pixels(context, value)
    /**
     * The last pair, like the rest, adds no behaviour of its own. A change to the conversion rule
     * belongs in pixels, dpToPixels or isResourceId, and every name here picks it up at once.
     */
    @JvmStatic fun dimenRes(context: Context, value: Float): Int = dpToPixels(context, value).toInt()
}
