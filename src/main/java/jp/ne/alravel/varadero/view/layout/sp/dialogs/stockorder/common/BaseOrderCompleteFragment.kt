/*
 * Builds the screen shown once a stock order is complete: a scrolling body with a large completion
 * icon, the view model's order message and an ad view, plus a footer button and a toolbar titled
 * from the view model. The view model is bound in onCreate from the router argument
 * "lgRouterParam", so it holds the order data before createView reads vm.stockOrderMessage and
 * before attachToolbar reads vm.viewType. The modal-event and order-interception mixins are
 * installed in onLoadState. On destroy the view model is refreshed, and cancel attempts are turned
 * into a dismiss request.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaOverflow
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbar
import jp.ne.alravel.varadero.view.extensions.layoutFooterComponent
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.newInstance
import simplex.laguna.ui.common.DefaultNavigationToolbar
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyDefaultInsets
import simplex.laguna.ui.extensions.grow
import simplex.laguna.ui.extensions.requestDismiss
import simplex.laguna.ui.extensions.saveLgViewId
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.lifecycle.bindLifecycle
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyInlineStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.setFlexGrow
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.click
import simplex.laguna.ui.views.ObservableScrollView
import jp.ne.alravel.varadero.view.style.spMargin
import jp.ne.alravel.varadero.view.style.contentPaddingRight

/**
 * Subclasses pick the concrete panel type VM and build it in createViewModel; the layout, toolbar
 * and lifecycle handling here are shared by all of them.
 */
abstract class BaseOrderCompleteFragment<VM : BaseStockOrderPanel> : BaseFragment(), BaseOrderLayouts,
    BaseOrderCompleteLayouts, ToolbarHost, Dismissible,
    KodeinAware, ModalEventMixinAware, OrderInterceptionHolder {

    /**
     * Kodein's newInstance delegate obtains the view model by calling createViewModel with this
     * fragment's kodein.
     */
    val vm: VM by newInstance { createViewModel(this.kodein) }

    /**
     * lateinit, so any read before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var modalEventMixin: ModalEventMixin

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    abstract fun createViewModel(kodein: Kodein): VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.getSerializable("lgRouterParam") as? StockOrderViewParam)?.let {
            vm.bindViewParam(it)
            vm.viewType = it.orderViewType
        }
        // Bound after the parameters are applied, so the view model starts its lifecycle with the
        // order data already set.
        this.bindLifecycle(vm)
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        this.useModalEventMixin()
        // Receives the fragment's rxLifecycleMixin and fragmentBoundIdMixin.
        this.useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    /**
     * The root is a FitSizeLayout with the default insets. The scroll view is added to it first
     * and the footer second, so the footer sits below the scrolling body.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val builder = ViewBuilder
        val rootLayout = FitSizeLayout(builder.getContext(ui))
        getYogaNode(rootLayout).flattenAllowed = true
        rootLayout.applyStyleRule(rule)
        rootLayout.applyDefaultInsets()
        val contentView: ScrollView = ObservableScrollView(builder.getContext(rootLayout))
        getYogaNode(contentView).flattenAllowed = true
        contentView.applyStyleRule(null)
        getYogaNode(contentView).flattenAllowed = true
        contentView.grow()
        // Together with grow(), a zero height makes the scroll view take only the space left over
        // by the footer instead of its content height, so long content scrolls while the footer
        // stays on screen.
        getYogaNode(contentView).setHeight(0f)
        getYogaNode(contentView).setOverflow(YogaOverflow.SCROLL)
        contentView.id = this.saveLgViewId("scrollView")
        contentView.layoutBody()
        builder.addView(rootLayout, contentView)
        rootLayout.layoutFooter()
        builder.addView(ui, rootLayout)
        return rootLayout
    }

    /**
     * Adds a padded column to the receiver, holding the completion icon, a fixed-height message
     * box and the order-complete ad view, in that order.
     */
    fun ViewManager.layoutBody() {
        val builder = ViewBuilder
        val bodyLayout = YogaLayout(builder.getContext(this))
        getYogaNode(bodyLayout).flattenAllowed = true
        bodyLayout.applyStyleRule(null)
        applyInlineStyle(bodyLayout) { context ->
            setPaddingLeft(DimensionUtils.dip(context, VNViewStyle.spMargin))
            setPaddingRight(DimensionUtils.dip(context, VNViewStyle.spMargin))
            // A top padding of 124dip pushes the icon well below the toolbar.
            setPaddingTop(DimensionUtils.dip(context, 124))
        }
        val iconName = VaraderoFontIcons.Icon.VR_COMPLETE.name
        val iconRule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val iconView: TextView = AppCompatTextView(builder.getContext(bodyLayout))
        getYogaNode(iconView).flattenAllowed = true
        iconView.applyStyleRule(iconRule)
        iconView.isHorizontalScrollBarEnabled = false
        iconView.isVerticalScrollBarEnabled = false
        applyInlineStyle(iconView) { context ->
            setAlignSelf(YogaAlign.CENTER)
            setFontSize(DimensionUtils.dip(context, 72))
            setTextColorAttr(R.attr.lg_color_primary)
        }
        builder.addView(bodyLayout, iconView)
        // The icon text is set after the view is added, using the "{name}" token form for the
        // VR_COMPLETE font icon.
        iconView.setIconicsText("{$iconName}")

        val messageLayout = YogaLayout(builder.getContext(bodyLayout))
        getYogaNode(messageLayout).flattenAllowed = true
        messageLayout.applyStyleRule(null)
        // The message box is fixed at 50dip high, so a message that needs more lines than fit is
        // not given extra room.
        applyInlineStyle(messageLayout) { context ->
            setHeight(DimensionUtils.dip(context, 50))
            setMarginTop(DimensionUtils.dip(context, 12))
            setMarginBottom(DimensionUtils.dip(context, 65))
        }
        val fontBoldFontStyle = LabelStyle.fontBold
        val rule: StyleRule = styleOfAll(LabelStyle.size7, fontBoldFontStyle)
        val messageRule = styleOfAll(LabelStyle.size5, LabelStyle.default, rule)
        val messageView: TextView = AppCompatTextView(builder.getContext(messageLayout))
        getYogaNode(messageView).flattenAllowed = true
        messageView.applyStyleRule(messageRule)
        messageView.isHorizontalScrollBarEnabled = false
        messageView.isVerticalScrollBarEnabled = false
        // Flex grow of 1 lets the message text fill the 50dip box.
        applyInlineStyle(messageView) {
            setFlexGrow(1)
        }
        messageView.text = vm.stockOrderMessage
        messageView.setFlexMultiLineConfig()
        messageView.setLineSpacing(0f, 1f)
        builder.addView(messageLayout, messageView)
        builder.addView(bodyLayout, messageLayout)
        // The ad view is laid out inside the body below the message, with this fragment passed as
        // its owner.
        bodyLayout.layoutAdViewForOrderComplete(this@BaseOrderCompleteFragment)
        builder.addView(this, bodyLayout)
    }

    /**
     * The footer's single button, labelled from stock_order_correct_confirm_button_complete, calls
     * nextBackToInquiryOrder when clicked.
     */
    fun ViewManager.layoutFooter() {
        layoutFooterComponent(getString(R.string.stock_order_correct_confirm_button_complete)) {
            click { nextBackToInquiryOrder() }
        }
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        this.customizeToolbar(toolbar)
        val context = toolbar.context
        (toolbar as? DefaultNavigationToolbar)?.apply {
            vm.viewType?.let {
                setupToolbar(this, it)
                title = vm.getTitle(context)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is refreshed only after the fragment's own teardown in super.onDestroy
        // has finished.
        vm.refresh()
    }

    override fun isCancelable(): Boolean {
        // Dismissal is requested here, so the default cancel handling is not used.
        this.requestDismiss()
        return false
    }
}
