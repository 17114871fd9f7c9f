/*
 * A dropdown menu anchored to a view that shows one tappable row for each enum key in callbacks,
 * labelled with that key's string form. Tapping a row runs the paired action and then closes the
 * popup. The constructor sizes the popup from the number of items. showFromAnchor builds the rows
 * through layoutItem inside setupContentView and only then shows the popup. When hasArrow is set,
 * init, createArrow and alignArrow swap the base arrow for a SlantedEdgeView pointing at the
 * anchor.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockalertlist

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.ShortcutMenu
import jp.ne.alravel.varadero.view.components.SlantedEdgeView
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyBottomBorderThin
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrowValue
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LGPopupWindow
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer

/**
 * The height passed to the superclass is callbacks.size * 55 + 17 dp, so three items give 182 dp.
 * With no items the popup is only the 17 dp padding tall.
 */
class NavigationBarButtonPopOver<T>(
        context: Context,
        width: Int,
        private val hasArrow: Boolean,
        val callbacks: List<Pair<T, () -> Unit>>
) : LGPopupWindow(
        context,
        width,
        // one 55dp row per item plus the vertical padding
        dp(context, callbacks.size * 55 + contentPadding),
        LGPopupWindow.PopupOptions().apply {
            /**
             * horizontalMargin does two jobs. It is the side margin here, and createArrow also
             * reads it as the arrow's width.
             */
            verticalMargin = contentPadding
            horizontalMargin = arrowSize
        }
) where T : Enum<*> {

    companion object {

        /**
         * These are const values, so the superclass constructor arguments can use them before the
         * instance exists.
         */
        private const val contentPadding = 17
        private const val arrowSize = 30

        @JvmStatic
        private val rowStyle = styleOf { context ->
            setHeight(dp(context, 55))
            setAlignItems(YogaAlign.CENTER)
            setMarginLeft(dp(context, 8))
            setPaddingLeft(dp(context, 8))
        }

        @JvmStatic
        private val chevronIconStyle = styleOf { context ->
            setGravity(Gravity.END)
            setColorAttr(R.attr.lg_color_primary)
            setFontSize(dp(context, 18))
            setMarginRight(dp(context, 16))
        }
    }

    /** Dismisses the popover when disposed, so it closes with whatever bag it is added to. */
    val destroyViewDisposables: io.reactivex.disposables.Disposable
        get() = createDismissDisposable()

    init {
        if (hasArrow) {
            // leave room above the content for the arrow
            arrowRule = arrowRule + { context ->
                setMarginTop(dp(context, ShortcutMenu.edgeMargin))
            }
        }
    }

    override fun createArrow(isUpArrow: Boolean) =
            if (hasArrow) {
                // The arrow is filled with the popup's own background color so it looks joined to
                // the content. It is positioned absolutely, 16 dp from the right edge, and pinned
                // to the top or bottom depending on which way it points.
                SlantedEdgeView(context, context.getColorFromTheme(backgroundColor), isUpArrow).apply {
                    mergeStyleWith { context ->
                        setWidth(dp(context, options.horizontalMargin))
                        setHeight(dp(context, ShortcutMenu.arrowSize))
                        setPosition(YogaPositionType.ABSOLUTE)
                        if (isUpArrow) {
                            setTop(0)
                        } else {
                            setBottom(0)
                        }
                        setRight(dp(context, 16))
                    }

                    visibility = View.INVISIBLE
                }
            } else {
                super.createArrow(isUpArrow)
            }

    override fun alignArrow(arrowView: View, anchor: View, offset: Int) {
        if (hasArrow) {
            (arrowView as? SlantedEdgeView)?.offsetX = width + offset - anchor.width / 2
        } else {
            super.alignArrow(arrowView, anchor, offset)
        }
    }

    // Each item is built as a touchable mask frame holding a row, and the row holds a growing
    // title and a trailing chevron. The frame is then added to the receiver group.
    private fun ViewManager.layoutItem(title: String, isLast: Boolean, onClick: () -> Unit) {
        val touchable = MaskedFrameLayout(ViewBuilder.getContext(this))
        touchable.getYogaNode().flattenAllowed = true
        touchable.mergeStyle(null)

        val row = RowContainer(ViewBuilder.getContext(touchable))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyle(rowStyle)

        val titleStyle = styleOfAll(LabelStyle.primary, LabelStyle.size5,
                styleOfAll(LabelStyle.default, LabelStyle.size8))
        val titleView: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        titleView.getYogaNode().flattenAllowed = true
        titleView.mergeStyle(titleStyle)
        titleView.isHorizontalScrollBarEnabled = false
        titleView.isVerticalScrollBarEnabled = false
        titleView.text = title
        titleView.setFlexGrowValue()
        ViewBuilder.addView(row, titleView)

        val iconName = VaraderoFontIcons.Icon.VR_NEXT.name
        val chevronStyle = styleOfAll(LabelStyle.primary, LabelStyle.size5, chevronIconStyle)
        val chevronView: TextView = AppCompatTextView(ViewBuilder.getContext(row))
        chevronView.getYogaNode().flattenAllowed = true
        chevronView.mergeStyle(chevronStyle)
        chevronView.isHorizontalScrollBarEnabled = false
        chevronView.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(row, chevronView)
        // Iconics reads the icon name wrapped in braces as a placeholder and renders it as the
        // matching font glyph.
        chevronView.setIconicsText("{$iconName}")

        // Only rows other than the last get a bottom divider, so there is no border under the
        // final row.
        if (!isLast) {
            row.applyBottomBorderThin()
        }
        ViewBuilder.addView(touchable, row)

        // The item's action runs first and the popup is dismissed after it returns.
        touchable.exclusiveOnClick {
            onClick()
            dismiss()
        }
        ViewBuilder.addView(this, touchable)
    }

    fun showFromAnchor(anchor: View) {
        setupContentView {
            val group: ViewGroup = YogaLayout(ViewBuilder.getContext(this))
            group.getYogaNode().flattenAllowed = true
            group.mergeStyle(null)
            callbacks.forEachIndexed { index, item ->
                group.layoutItem(item.first.toEnumString(group.context), index == callbacks.size - 1) {
                    item.second()
                }
            }
            ViewBuilder.addView(this, group)
            group
        }
        // The content has to be set up before showing, because showAnchored displays whatever
        // setupContentView produced.
        showAnchored(anchor, 0, 0)
    }
}
