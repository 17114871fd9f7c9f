/*
 * Builds an AppCompat Toolbar with a right-aligned button container and a recolorable navigation
 * icon. The init block creates a FitSizeLayout styled as a vertically centered row packed to the
 * end, sizes it to toolbarHeight, and adds it to the toolbar as rightButtonArea. Callers fill that
 * area through configureRightButtonArea and empty it with hideRightButtonArea. showNavigationIcon
 * draws an IconicsDrawable tinted with iconColor, and setIconColor applies a color to the current
 * icon and keeps it for later ones.
 */
package simplex.laguna.ui.common

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.mikepenz.ionicons_typeface_library.Ionicons
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

open class DefaultNavigationToolbar(
    context: Context,
) : Toolbar(context) {
    /**
     * Null leaves icons in the drawable's default color. setIconColor sets this and also recolors
     * the icon already shown.
     */
    var iconColor: Int? = null

    open var backButtonIcon: IIcon = Ionicons.Icon.ion_android_arrow_back

    /**
     * Starts from the lg_toolbar_default_height dimension resource. After that, only
     * setToolbarHeight changes it.
     */
    private var toolbarHeight = DimensionUtils.dimensionPixels(context, R.dimen.lg_toolbar_default_height)

    var rightButtonArea: ViewGroup

    init {
        val host = UiHost.wrap(this)
        val rule = ViewStyle.fragmentContainer
        val builder = ViewBuilder
        val layout = FitSizeLayout(builder.contextOf(host))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(rule)
        layout.mergeStyleWith {
            this.flexDirection = YogaFlexDirection.ROW
            this.alignItems = YogaAlign.CENTER
            this.justifyContent = YogaJustify.FLEX_END
            this.paddingRight = DimensionUtils.dimensionPixels(
                it,
                R.dimen.lg_toolbar_right_button_area_margin_right
            )
        }
        // Fit-to-bound sizing is off, so the layout params below set the size: the height is
        // toolbarHeight and the width is WRAP_CONTENT.
        layout.fitSizeToBoundHeight = false
        layout.fitSizeToBoundWidth = false
        layout.layoutParams = Toolbar.LayoutParams(Gravity.END).also {
            it.height = toolbarHeight
            it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        builder.addView(host, layout)
        rightButtonArea = layout
    }


    open fun showNavigationIcon(
        icon: IIcon? = null,
        size: Int = DimensionUtils.dimensionPixels(context, R.dimen.lg_navigation_bar_navigation_icon_size),
        padding: Int = DimensionUtils.dimensionPixels(context, R.dimen.lg_navigation_bar_navigation_icon_padding)
    ) {
        // A null icon falls back to backButtonIcon. Size and padding are in pixels and default to
        // dimension resources.
        IconicsDrawable(context)
            .icon(icon ?: backButtonIcon)
            .sizePx(size).paddingPx(padding)
            .also {
                iconColor?.let { color -> it.color(color) }
                navigationIcon = it
            }
    }

    fun configureRightButtonArea(init: UiHost<out ViewGroup>.() -> Unit) {
        rightButtonArea.visibility = View.VISIBLE
        init.invoke(UiHost.wrap(rightButtonArea))
    }

    open fun clearNavigationIcon() {
        navigationIcon = null
    }

    fun hideRightButtonArea() {
        rightButtonArea.visibility = View.GONE
        // Removing the children means a later configureRightButtonArea starts from an empty area
        // instead of adding to the old buttons.
        rightButtonArea.removeAllViews()
    }

    fun setIconColor(color: Int) {
        iconColor = color
        (navigationIcon as? IconicsDrawable)?.color(color)
    }

    fun getToolbarHeight(): Int {
        return toolbarHeight
    }

    fun setToolbarHeight(height: Int) {
        this.toolbarHeight = height
        // Changes only the height in the right button area's layout params, not the Toolbar's own
        // size.
        rightButtonArea.layoutParams.height = height
    }
}
