/*
 * Reads display sizes and theme-resolved resources from an Activity or Context, and builds
 * launcher and view intents. The size helpers branch on API level: from API 30 they use
 * Activity.display and window metrics with insets subtracted, and below that the deprecated
 * default display. Theme helpers resolve an attribute through the current theme with references
 * followed, throw Resources.NotFoundException when it is missing, and then read the resource id or
 * the raw data.
 */
package simplex.laguna.ui.extensions

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.Display
import android.view.WindowInsets
import androidx.core.content.res.ResourcesCompat
import simplex.laguna.core.utils.Logger

/**
 * Display of the activity, resolved per API level.
 */
val Activity.lgDisplay: Display?
    get() {
        // Activity.display exists only from API 30 (R), so older levels fall back to the window
        // manager's default display.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplayApi30()
        } else {
            getWindowDisplay()
        }
    }

/**
 * get real display size
 */
val Activity.realDisplaySize: Point
    get() {
        val point = Point()
        // If no display is available, the point stays at (0,0); getRealSize reports the full
        // physical size, not reduced by system bars.
        lgDisplay?.getRealSize(point)
        return point
    }

@TargetApi(Build.VERSION_CODES.R)
private fun Activity.getDisplayApi30(): Display? {
    return display
}

@Suppress("DEPRECATION")
private fun Activity.getWindowDisplay(): Display =
    windowManager.defaultDisplay


/**
 * get real display size excluding decor elements (navigation bar, display cutout)
 */
val Activity.displaySizeWithoutDecorElements: Point
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getDisplaySizeApi30()
        } else {
            getDisplaySizeLegacy()
        }
    }

@Suppress("DEPRECATION")
private fun Activity.getDisplaySizeLegacy(): Point {
    val point = Point()
    lgDisplay?.getSize(point)
    return point
}

@TargetApi(Build.VERSION_CODES.R)
private fun Activity.getDisplaySizeApi30(): Point {
    val point = Point()
    val windowMetrics = windowManager.currentWindowMetrics
    // Because visibility is ignored, the navigation bar and the cutout are subtracted even while
    // they are hidden. Example: bounds of 1080x2400 with a 126 px bottom navigation bar and an 80
    // px top cutout give 1080x2194.
    val insetsCompat = windowMetrics.windowInsets.getInsetsIgnoringVisibility(
        WindowInsets.Type.navigationBars()
                or WindowInsets.Type.displayCutout()
    )
    val insetsWidth = insetsCompat.right + insetsCompat.left
    val insetsHeight = insetsCompat.top + insetsCompat.bottom
    val bounds = windowMetrics.bounds
    point.x = bounds.width() - insetsWidth
    point.y = bounds.height() - insetsHeight
    return point
}

/**
 * Reads a fraction resource with a base and parent base of 1.
 */
fun Context.fraction(resId: Int) = resources.getFraction(resId, 1, 1)

fun Context.getResIdFromTheme(resId: Int): Int {
    val outValue = TypedValue()
    // Passing true follows references, so resourceId holds the final resource rather than an
    // intermediate attribute.
    if (!theme.resolveAttribute(resId, outValue, true))
        throw Resources.NotFoundException("getResIdFromTheme : resolveAttribute failed. resId=$resId")
    return outValue.resourceId
}

fun Context.getStringFromTheme(resId: Int): String {
    return resources.getString(getResIdFromTheme(resId))
}

fun Context.getDrawableFromTheme(resId: Int): Drawable {
    return ResourcesCompat.getDrawable(resources, getResIdFromTheme(resId), theme)!!
}

fun Context.getColorFromTheme(resId: Int): Int {
    val typedValue = TypedValue()
    if (!theme.resolveAttribute(resId, typedValue, true))
        throw Resources.NotFoundException("getColorFromTheme : resolveAttribute failed. resId=$resId")
    // The result is data, not resourceId, so this suits attributes that resolve to a literal color
    // value.
    return typedValue.data
}

fun Context.makeLauncherIntent(activityClass: Class<out Activity>): Intent {
    val intent = Intent(this, activityClass)
    // ACTION_MAIN with CATEGORY_LAUNCHER matches how the home screen starts an app. NEW_TASK lets
    // a non-Activity Context start it.
    intent.action = Intent.ACTION_MAIN
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
    return intent
}

fun Activity.openUrl(url: String, ignoreError: Boolean = true, flags: Int? = null) {
    // Any failure is caught, whether from parsing or from startActivity (for example when no app
    // handles the URI). With ignoreError it is only logged; otherwise it is rethrown.
    try {
        val uri = Uri.parse(url)
        Intent(Intent.ACTION_VIEW, uri).apply {
            // With a null flags argument, the intent keeps its default flags.
            flags?.let {
                setFlags(it)
            }
        }.apply { startActivity(this) }
    } catch (e: Exception) {
        if (!ignoreError) {
            throw e
        } else {
            Logger.instance.logErrorTagged("Laguna", "invalid url url=$url error=$e")
        }
    }
}

/** The same as [Context.getStringFromTheme]. */
@JvmName("stringFromTheme")
fun getStringFromTheme(context: Context, resId: Int): String = context.getStringFromTheme(resId)
