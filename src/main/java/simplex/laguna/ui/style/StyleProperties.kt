package simplex.laguna.ui.style

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.facebook.yoga.YogaWrap

// Read-only property views of a Style's values for the stylers: sizes and positions as whole
// pixels, margins and paddings as the floats a Yoga node takes.


val Style.positionType: YogaPositionType? get() = position()

val Style.positionLeft: Int? get() = left()
val Style.positionTop: Int? get() = top()
val Style.positionRight: Int? get() = right()
val Style.positionBottom: Int? get() = bottom()



/** The view's own (non-Yoga) padding. */
val Style.nativeBounds: Rect? get() = nativePadding()

val Style.alphaOverride: Float? get() = alpha()
val Style.elevationOverride: Float? get() = elevation()
val Style.isRippleEffectEnabled: Boolean get() = isRippleEnabled()
val Style.textColorAttr: Int? get() = colorAttr()

/** [color] with this style's alpha applied (see [Style.withAlpha]). */
fun Style.withTint(color: Int?): Int? = withAlpha(color)

/** The text color: explicit color, then theme attribute, then color resource. */
fun Style.resolveTextColor(context: Context): Int? = ThemedValue.resolveColor(context, color(), colorAttr(), colorRes())
