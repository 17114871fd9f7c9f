/*
 * Shows the margin balance list on the home screen by embedding a MarginBalanceListFragment in a
 * container, and adds a toolbar login icon and screen-view tracking around it. createView
 * registers the child, and the register callback stores it in marginBalanceFragment. onResume and
 * message read that reference, so they depend on the child having been created first. The toolbar
 * subscription is tied to the view's lifetime and the tracking subscription to the pause.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.marginbalance

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout
import jp.ne.alravel.varadero.utils.TrackingUtil
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarLoginIcon
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceDisplayType
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.MarginBalanceListFragment
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useRtoasterPopupMixin
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.mixin.EmbedFragmentHost
import simplex.laguna.ui.mixin.EmbedFragmentMixin
import simplex.laguna.ui.mixin.useEmbedFragmentMixin
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.views.select.selectedValue
import simplex.laguna.ui.style.styles.ViewStyle
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.displayTypeSelection
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.setCustomOnHideDisposable
import jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance.subscribeOnShow

class HomeMarginBalanceFragment : BaseFragment(), ToolbarHost, EmbedFragmentHost, OrderInterceptionHolder {
    /*injected property*/
    val loginSessionHolder: LoginSessionHolder by instance()
    val trackingUtil: TrackingUtil by instance()
    /*injected property*/

    override lateinit var embedFragmentMixin: EmbedFragmentMixin
    override lateinit var orderInterceptionMixin: OrderInterceptionMixin
    /**
     * Set only in the register initializer inside createView, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var marginBalanceFragment: MarginBalanceListFragment

    /**
     * Holds the toolbar subscription in one slot, which attachToolbar fills through
     * setNewDisposable.
     */
    private val compositeDisposable = SerialDisposable()

    /** Subscriptions that end when the screen pauses. */
    private val lifecycleDisposable get() = pauseDisposables

    override fun register(id: Int, fragmentClass: Class<out Fragment>, tag: String?, initializer: ((Fragment) -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.register(this, id, fragmentClass, tag, initializer)

    override fun replace(id: Int, tag: String?, callback: (() -> Unit)?) =
        EmbedFragmentHost.EmbedFragmentHostDefaults.replace(this, id, tag, callback)

    /**
     * Falls back to an empty string while the child has no display type selected.
     */
    override val message: String get() {
        return marginBalanceFragment.vm.displayTypeSelection.selectedValue?.let { getDisplayTitle(it) }.orEmpty()
    }

    /**
     * createView calls embedFragmentMixin.register, so the mixins are set up here, before the view
     * is built.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useEmbedFragmentMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
        useRtoasterPopupMixin()
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        compositeDisposable.setNewDisposable().also {
            // The icon is driven by the negated login state.
            customizeToolbarLoginIcon(toolbar, this, loginSessionHolder.loginState.not())
                    .addTo(it)
        }.addTo(destroyViewDisposables)
    }

    /**
     * Runs on every return to the screen. Both the child's hide subscription and the tracking
     * subscription go into pause-scoped disposables, so each pause ends them before the next
     * resume subscribes again.
     */
    override fun onResume() {
        super.onResume()
        marginBalanceFragment.setCustomOnHideDisposable(lifecycleDisposable)
        marginBalanceFragment.subscribeOnShow()

        // Logs a screen view under the title for each selected display type, and skips selections
        // that are empty.
        marginBalanceFragment.vm.displayTypeSelection.selected.subscribe {
            it.value?.let { displayType ->
                trackingUtil.logScreenView(getDisplayTitle(displayType), javaClass.simpleName)
            }
        }.addTo(lifecycleDisposable)
    }

    override fun createView(ui: UiHost<out Fragment>): View {
        val rule = ViewStyle.fragmentContainer
        val context = ViewBuilder.getContext(ui)
        val fragmentContainer = FitSizeLayout(context).apply {
            getYogaNode().flattenAllowed = true
            mergeStyle(rule)
            // The container's id is derived from a fixed key, and the same id is passed to
            // register so the child is placed in this container.
            id = this@HomeMarginBalanceFragment.getLgViewId("homeMarginBalanceList")
            embedFragmentMixin.register(id, MarginBalanceListFragment::class.java) {
                (it as? MarginBalanceListFragment)?.let { marginBalanceListFragment ->
                    marginBalanceFragment = marginBalanceListFragment
                }
            }
        }

        // Tied to destroyViewDisposables, so the embedded-layout binding ends with the view.
        fragmentContainer.bindResetEmbedFragmentLayout(
                onDestroyViewDisposable = destroyViewDisposables
        )
        ViewBuilder.addView(ui, fragmentContainer)
        return fragmentContainer
    }

    /**
     * Each display type maps to its own tracking title string, and the exhaustive when makes any
     * new enum value fail to compile until it gets a title.
     */
    private fun getDisplayTitle(displayType: MarginBalanceDisplayType): String {
        return when (displayType) {
            MarginBalanceDisplayType.INDIVIDUAL -> getString(R.string.tracking_title_inquiry_margin_balance_mypage)
            MarginBalanceDisplayType.SUMMARIZE -> getString(R.string.tracking_title_inquiry_margin_balance_summary_mypage)
        }
    }
}
