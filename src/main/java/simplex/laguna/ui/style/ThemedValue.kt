/*
 * Describes a color given in one of three forms and resolves it to a color int against a Context.
 */
package simplex.laguna.ui.style

import android.content.Context
import androidx.core.content.ContextCompat
import simplex.laguna.ui.extensions.getColorFromTheme

interface ThemedValue {
    val value: Int?
    val themeAttr: Int?
    val colorRes: Int?

    fun resolve(context: Context): Int? {
        return resolveColor(context, value, themeAttr, colorRes)
    }

    companion object Resolver {
        fun resolveColor(context: Context, color: Int?, themeAttr: Int?, colorRes: Int?): Int? {
            // Precedence is literal value, then theme attribute, then color resource; for example,
            // with value null and themeAttr set, the theme is read even if colorRes is also set.
            // Returns null when all three are null.
            return when {
                color != null -> {
                    color
                }
                themeAttr != null -> context.getColorFromTheme(themeAttr)
                colorRes != null -> ContextCompat.getColor(context, colorRes)
                else -> null
            }
        }
    }
}
