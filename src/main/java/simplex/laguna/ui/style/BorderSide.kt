/*
 * One border edge: its pixel width, its color as a literal, theme attribute or resource, its Yoga
 * edge and optional insets.
 */
package simplex.laguna.ui.style

import android.graphics.Rect
import com.facebook.yoga.YogaEdge

class BorderSide(
    val width: Int,
    override val value: Int?,
    override val themeAttr: Int?,
    override val colorRes: Int?,
    val edge: YogaEdge,
    val rect: Rect?
) : ThemedValue
