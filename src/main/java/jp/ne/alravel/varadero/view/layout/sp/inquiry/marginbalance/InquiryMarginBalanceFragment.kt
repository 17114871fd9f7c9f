/*
 * Shows a margin balance list inside a modal by embedding a MarginBalanceListFragment as a child
 * fragment and passing it the stock and search margin type from this fragment's own router
 * arguments. onLoadState sets up the embed and order-interception mixins, and createView then
 * registers the child. The registration callback keeps a reference to the child, forwards the
 * arguments and turns the child's hide into a modal cancel. onResume uses that reference to wire
 * the child's show and hide handling and to log a screen view for each display type selection. The
 * toolbar title depends on whether a stock was given, and message gives the tracking title of the
 * current selection.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.marginbalance

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout
import jp.ne.alravel.varadero.extensions.resetEmbedFragmentLayout
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarForBackButton
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceDisplayType
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceListFragment
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.displayTypeSelection
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.setCustomOnHideDisposable
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.subscribeOnShow
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import org.kodein.di.generic.instance
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.selectedValue

class InquiryMarginBalanceFragment : BaseModalFragment(), EmbedFragmentHost, ToolbarHost, OrderInterceptionHolder {
    override lateinit var embedFragmentMixin: EmbedFragmentMixin
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    lateinit var marginBalanceFragment: MarginBalanceListFragment

    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    val trackingUtil: TrackingUtil by instance()

    /**
     * Read once, from the serializable map under "lgRouterParam". It is null when there are no
     * arguments, when the entry is not a map, or when the "stock" value is not a Stock.
     */
    private val stock: Stock? by lazy {
        (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stock") as? Stock
    }

    /**
     * Read the same way as stock. Either value may be null, and it is passed to the child
     * unchanged.
     */
    private val searchMarginType: SearchMarginType? by lazy {
        (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("searchMarginType") as? SearchMarginType
    }

    // Tracking title of the currently selected display type, empty when nothing is selected
    private val title: String
        get() = marginBalanceFragment.vm.displayTypeSelection.selectedValue?.let { titleFor(it) } ?: ""

    /**
     * Both enum values have a branch, and this when is used as an expression, so adding a display
     * type will not compile until it gets a title here.
     */
    private fun titleFor(type: MarginBalanceDisplayType): String = when (type) {
        MarginBalanceDisplayType.INDIVIDUAL -> getString(
            R.string.tracking_title_inquiry_margin_balance
        )
        MarginBalanceDisplayType.SUMMARIZE -> getString(
            R.string.tracking_title_inquiry_margin_balance_summary
        )
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        customizeToolbarForBackButton(toolbar)

        val stock = stock
        // With no stock, the "all" title is used. Otherwise stock.code is formatted into the
        // stock-code title. If the fragment has no context, the toolbar title becomes null.
        toolbar.title = if (stock == null) {
            context?.getString(R.string.title_modal_inquiry_margin_balance_all)
        } else {
            context?.getString(R.string.title_modal_inquiry_margin_balance_stock_code, stock.code)
        }
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.rule()
        val context = ViewBuilder.getContext(ui)
        val layout = FitSizeLayout(context)
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(rule)
        layout.id = getLgViewId("inquiryMarginBalance")

        // The callback assigns the lateinit marginBalanceFragment. onResume() and title read it, so they
        // throw UninitializedPropertyAccessException if they run before this callback has fired.
        embedFragmentMixin.registerEmbedMode(layout.id, MarginBalanceListFragment::class.java) {
            if (it is MarginBalanceListFragment) {
                marginBalanceFragment = it

                // Fragment.setArguments throws IllegalStateException once the fragment's state has
                // been saved. In that case the child keeps the arguments it already has instead of
                // being given new ones.
                if (!it.isStateSaved) {
                    it.arguments = bundleOf(
                        "lgRouterParam" to mapOf(
                            "stock" to stock,
                            "searchMarginType" to searchMarginType,
                            "isModal" to true
                        )
                    )
                }

                // The child hiding itself closes this modal as a CANCEL action.
                marginBalanceFragment.setOnHideCallback {
                    postModalEvent(DialogActionType.CANCEL)
                }
            }
        }

        // Bindings
        layout.bindResetEmbedFragmentLayout(layoutResetTrigger())

        ViewBuilder.addView(ui, layout)
        return layout
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        // createView reads the lateinit embedFragmentMixin, so this setup has to happen before the
        // view is built.
        useEmbedFragmentMixin()
        useOrderInterceptionMixin(orderInterceptionOwner(), orderInterceptionTrigger())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forces the embedded layout to reset after rotation or another configuration change. This
        // does nothing when the view does not exist.
        view?.resetEmbedFragmentLayout(true)
    }

    override fun onResume() {
        super.onResume()

        // Subscriptions made here are added to disposables(), so their lifetime follows that
        // container.
        marginBalanceFragment.setCustomOnHideDisposable(disposables())
        marginBalanceFragment.subscribeOnShow()

        // Log a screen view whenever the display type changes
        marginBalanceFragment.vm.displayTypeSelection.selected
            .subscribe {
                val value = it.value
                // When the selection is cleared, the value is null and no screen view is logged.
                if (value != null) {
                    trackingUtil.logScreenView(
                        titleFor(value),
                        javaClass.simpleName
                    )
                }
            }
            .addTo(disposables())
    }

    /**
     * Gives an empty string when no display type is selected, because title falls back to "".
     */
    override val message: String get() {
        return title
    }
}
