/*
 * Builds a popup menu of shortcut actions for one symbol, anchored to a view, with one tappable
 * row per action. The constructor sizes the popup from the actions allowed for the current login
 * state. showMenu lays out those same filtered actions through layoutButton, which sends each
 * action type to its own builder, and each builder calls layoutItem. A tapped row runs its action,
 * usually reports it through onActionListener, then dismisses the popup. The hosting fragment is
 * held only weakly, so most actions do nothing when it is gone.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaPositionType
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.kodein.di.KodeinAware
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyBottomBorderThin
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.LGPopupWindow
import simplex.laguna.ui.views.PopupWindowStyle
import simplex.laguna.ui.views.RelativeClippingFrameLayout
import simplex.laguna.ui.views.RowContainer

/**
 * The second size argument grows with the number of visible actions: 58dp per row plus edgeMargin
 * at both ends, so two actions give dip(2 * 58 + 34) = dip(150). The first size argument is 222dp
 * plus twice the theme's minimum content height, or just 222dp when that is null.
 */
class ShortcutMenu(override val kodein: Kodein, context: Context, val param: ShortcutMenuParam, fragment: Fragment) :
        LGPopupWindow(context, 
                context.dip(222) + 
                    (PopupWindowStyle.content.resolve(context).minHeight() ?: 0) * 2,
                context.dip(param.filterActions(kodein.direct.instance<LoginSessionHolder>().isLoggedIn).size * 58 + edgeMargin * 2),
                LGPopupWindow.PopupOptions().also { o ->
                    o.verticalMargin = edgeMargin
                    /**
                     * createArrow uses horizontalMargin as the arrow width, so the arrow is 40dp
                     * wide.
                     */
                    o.horizontalMargin = anchorGap
                }), 
                KodeinAware {

    companion object {
        val arrowSize = 27
        /**
         * edgeMargin is used by the popup options, the arrow's vertical margin and the height
         * formula.
         */
        val edgeMargin = 17; private val anchorGap = 40;
        /**
         * Left margin, width and right margin add up to 8 + 20 + 12 = 40dp, so titles start at the
         * same x as with iconStyleAdjustFontSize.
         */
        private val iconStyleNormal = styleOf {
            width = it.dip(20)
            gravity = Gravity.START
            colorAttr = R.attr.lg_color_primary
            fontSize = it.dip(20)
            marginLeft = it.dip(8)
            marginRight = it.dip(12)
        }
        /**
         * The larger 26dp icon is paired with a 6dp right margin, giving 8 + 26 + 6 = 40dp, the
         * same as iconStyleNormal.
         */
        private val iconStyleAdjustFontSize = styleOf {
            width = it.dip(26)
            gravity = Gravity.START
            colorAttr = R.attr.lg_color_primary
            fontSize = it.dip(26)
            marginLeft = it.dip(8)
            marginRight = it.dip(6)
        }
        /**
         * The 58dp row height must match the per-action factor in the constructor's height
         * formula.
         */
        private val rowStyle = styleOf {
            height = it.dip(58)
            alignItems = YogaAlign.CENTER
            marginLeft = it.dip(8)
        }
        private val chevronIconStyle = styleOf {
            gravity = Gravity.END
            colorAttr = R.attr.lg_color_primary
            fontSize = it.dip(18)
            marginRight = it.dip(18)
        }
    }

    // Called after a row's action has run and before the popup is dismissed. It is skipped when
    // that action returns early.
    var onActionListener: ((ShortcutMenu, ShortCuteMenuActionType) -> Unit)? = null

    // Held weakly so the popup does not keep the fragment alive; each click handler reads it again
    // at tap time.
    val weakFragment = WeakReference(fragment)

    init {
        // Adds a vertical margin of edgeMargin dp to the arrow's style rule.
        arrowRule += { marginVertical = it.dip(edgeMargin) }
    }

    // The arrow takes the popup's theme background colour and is pinned 16dp from the right edge,
    // at the top for an up arrow and at the bottom otherwise. It is created invisible.
    override fun createArrow(isUpArrow: Boolean): View {
        return SlantedEdgeView(context, context.getColorFromTheme(backgroundColor), isUpArrow).apply {
            mergeStyleWith {
                width = it.dip(options.horizontalMargin)
                height = it.dip(arrowSize)
                positionType = YogaPositionType.ABSOLUTE
                if (isUpArrow) top = 0 else bottom = 0
                right = it.dip(16)
            }
            visibility = View.INVISIBLE
        }
    }

    override fun alignArrow(arrowView: View, anchor: View, offset: Int) {
        (arrowView as? SlantedEdgeView)?.apply {
            // offsetX is the popup width plus offset minus half the anchor width; a 300px popup,
            // offset -50 and a 100px anchor give 300 - 50 - 50 = 200.
            this.offsetX = this@ShortcutMenu.width + offset - anchor.width / 2
        }
    }

    fun showMenu(anchor: View) {

        // Rows are added in the order filterActions returns, read again here with the current
        // login state.
        setupContentView {
            val container = YogaLayout(ViewBuilder.getContext(this))
            container.getYogaNode().flattenAllowed = true
            container.mergeStyle(null)
            for (button in param.filterActions(kodein.direct.instance<LoginSessionHolder>().isLoggedIn)) {
                container.layoutButton(button)
            }
            ViewBuilder.addView(this, container)
            container
        }

        showAnchored(anchor, 0, 0)
    }

    // One touchable row: icon, title and a trailing chevron
    private fun layoutItem(manager: ViewManager, titleRes: Int, iconName: String, isLast: Boolean, iconStyle: StyleRule, onClick: () -> Unit) {
        // The outer frame takes the click; the row inside holds the icon, the title and the
        // chevron.
        val touchable = RelativeClippingFrameLayout(ViewBuilder.getContext(manager))
        touchable.getYogaNode().flattenAllowed = true
        touchable.mergeStyle(null)

        val row = RowContainer(ViewBuilder.getContext(touchable))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyle(rowStyle)

        val icon = AppCompatTextView(ViewBuilder.getContext(row))
        icon.getYogaNode().flattenAllowed = true
        icon.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, iconStyle))
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(row, icon)
        // The icon name is wrapped in braces so it is rendered as an icon token, not as literal
        // text.
        icon.setIconicsText("{$iconName}")

        val title = AppCompatTextView(ViewBuilder.getContext(row))
        title.getYogaNode().flattenAllowed = true
        title.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default,
                styleOfAll(LabelStyle.primary, styleOfAll(LabelStyle.fontBold, LabelStyle.size8))))
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.setText(titleRes)
        // The title takes the spare width, which pushes the chevron to the row's end.
        title.setFlexGrow()
        ViewBuilder.addView(row, title)

        val chevronName = VaraderoFontIcons.Icon.VR_NEXT.name
        val chevron = AppCompatTextView(ViewBuilder.getContext(row))
        chevron.getYogaNode().flattenAllowed = true
        chevron.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, chevronIconStyle))
        chevron.isHorizontalScrollBarEnabled = false
        chevron.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(row, chevron)
        chevron.setIconicsText("{$chevronName}")

        // Only layoutAddAlert passes true, so that is the only row drawn without a bottom border.
        if (!isLast) {
            row.applyBottomBorderThin()
        }
        ViewBuilder.addView(touchable, row)

        // dismiss runs even when onClick returns early, so a tap always closes the menu.
        touchable.exclusiveOnClick { onClick(); dismiss() }
        ViewBuilder.addView(manager, touchable)
    }

    fun ViewManager.layoutNavigationToOrder() {
        layoutItem(this, R.string.component_shortcut_menu_button_order_entry, VaraderoFontIcons.Icon.VR_ORDER.name,
                false, iconStyleNormal) {
            // return@layoutItem leaves only this click lambda, not the menu.
            val fragment = weakFragment.get() ?: return@layoutItem
            // Ordering needs a Stock symbol; for any other symbol type the tap does nothing but
            // close the menu.
            val stock = param.symbol as? Stock ?: return@layoutItem

            (fragment as? OrderInterceptionHolder)?.orderInterceptionMixin?.startOrderSelect(stock)
            onActionListener?.invoke(this@ShortcutMenu, ShortCuteMenuActionType.ORDER)
        }
    }

    fun ViewManager.layoutAddAlert() {
        layoutItem(this, R.string.component_shortcut_menu_button_alert, VaraderoFontIcons.Icon.VR_ALERT_ADD.name,
                true, iconStyleAdjustFontSize) {
            
            val fragment = weakFragment.get()
            // The symbol is passed as-is, with no Stock check. The listener fires even when the
            // fragment is gone.
            fragment?.getRouter()?.showModal("modal/stock_alert_add", mapOf("symbol" to param.symbol))
            onActionListener?.invoke(this@ShortcutMenu, ShortCuteMenuActionType.ALERT)
        }
    }

    fun ViewManager.layoutAddFavorite() {
        layoutItem(this, R.string.component_shortcut_menu_button_favorite, VaraderoFontIcons.Icon.VR_FAVORITE_ADD.name,
                false, iconStyleAdjustFontSize) {

            val fragment = weakFragment.get() ?: return@layoutItem

            // When FavoriteGroup reports its group as full, an alert is shown instead of the
            // picker, and the listener is not called.
            if (FavoriteGroup.noGroupFull()) {
                fragment.getRouter()?.showAlert(message = ResourceMessages.formatMessage(R.string.M0910))
            }
            else {
                // The picker receives a list holding only this symbol.
                fragment.getRouter()?.showModal("modal/favorite_group_select",
                        mapOf("FavoriteGroupSelectFragment:symbolList" to listOf(param.symbol)),
                        ModalPresentationStyle.OVER_FULL_SCREEN)
                onActionListener?.invoke(this@ShortcutMenu, ShortCuteMenuActionType.FAVORITE)
            }
        }
    }

    fun ViewManager.layoutButton(actionType: ShortCuteMenuActionType) {
        // Each action type maps to its own row builder.
        when (actionType) {
            ShortCuteMenuActionType.ORDER -> layoutNavigationToOrder()
            ShortCuteMenuActionType.FAVORITE -> layoutAddFavorite()
            ShortCuteMenuActionType.ALERT -> layoutAddAlert()
            ShortCuteMenuActionType.STOCK_DETAIL_SUMMARY -> layoutNavigateToStockDetail()
        }
    }

    fun ViewManager.layoutNavigateToStockDetail() {
        layoutItem(this, R.string.component_shortcut_menu_button_stock_detail, VaraderoFontIcons.Icon.VR_STOCK_DETAIL.name,
                false, iconStyleNormal) {
            val fragment = weakFragment.get() ?: return@layoutItem
            // As with ordering, the detail screen needs a Stock; other symbol types make the tap
            // do nothing but close the menu.
            val stock = this@ShortcutMenu.param.symbol as? Stock ?: return@layoutItem

            fragment.getRouter()?.navigate(fragment, "nav/stock_detail/summary", mapOf("stock" to stock))
            onActionListener?.invoke(this@ShortcutMenu, ShortCuteMenuActionType.STOCK_DETAIL_SUMMARY)
        }
    }
}
