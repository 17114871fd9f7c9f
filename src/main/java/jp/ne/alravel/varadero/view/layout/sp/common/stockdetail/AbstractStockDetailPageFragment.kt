/*
 * Serves as the base for stock detail page fragments: it builds a column with a stock info header,
 * a content area filled by the subclass, and a footer order button. In onCreate it takes
 * sharedViewModel from a parent StockDetailSharedViewModelProvider and pipes the shared stock and
 * price subjects into the page view model. The toolbar gets alert and favorite icons whose clicks
 * open modals for the current shared stock. On each resume it compares the page's remembered stock
 * with the shared one to decide whether to load right away, then reloads on every later stock
 * change until pause.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail

import android.os.Bundle
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.LoginSessionAware
import jp.ne.alravel.varadero.view.components.layoutBeforeLoginMaskNoImage
import jp.ne.alravel.varadero.view.components.showLoginSnackbar
import jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarAddingAlertIcon
import jp.ne.alravel.varadero.view.components.toolbar.customizeToolbarAddingFavoriteIcon
import jp.ne.alravel.varadero.view.extensions.layoutFooterButtonBar
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import org.kodein.di.generic.instance
import simplex.laguna.application.mixin.useAPIMixin
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.setNewDisposable
import simplex.laguna.core.utils.DateFormatSuffixType
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.common.ToolbarHost
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.applyBottomBorderThin
import simplex.laguna.ui.extensions.findParentFragmentByType
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.RouteHost
import simplex.laguna.ui.router.RouteInstruction
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

/**
 * Subclasses supply viewModel, titleResId and layoutContent, and may override loadAndStartPolling
 * to fetch data for the current stock.
 */
abstract class AbstractStockDetailPageFragment<VM : StockDetailBaseViewModel> : BaseFragment(), ToolbarHost, OrderInterceptionHolder, LoginSessionAware {

    override lateinit var orderInterceptionMixin: OrderInterceptionMixin

    /**
     * Assigned only in onCreate, and only when a parent provider is found; createView, the click
     * handlers and onResume all read it, so a provider parent is required.
     */
    open lateinit var sharedViewModel: StockDetailSharedViewModel

    protected abstract val titleResId: Int

    /**
     * Always true here; subclasses change the behaviour by overriding isLoginRequired, not this
     * field.
     */
    private val loginRequired: Boolean = true

    override val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Lazy, so pageViewModel, which the subclass supplies, is first read on use rather than during
     * construction.
     */
    val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(pageViewModel.validator)
    }

    /**
     * Each attachToolbar call swaps in a new disposable here, disposing the icon subscription from
     * the previous toolbar.
     */
    private val toolbarSerialDisposable = SerialDisposable()

    /** The page's own view model, also reachable as [pageViewModel]. */
    abstract val viewModel: VM

    /**
     * Everything below goes through this, so overriding it redirects registration, validation, the
     * stock bindings and the order button.
     */
    open val pageViewModel: VM
        get() = viewModel

    /**
     * Runs inside the flex-growing content layout before the loading view and login mask are added
     * to it.
     */
    abstract fun ViewManager.layoutContent()

    open val loginState: Observable<Boolean>
        get() = loginSessionHolder.loginState

    open val loadingVisible: Observable<Boolean>
        get() = sharedViewModel.loadingSubject

    fun getDateFormat(type: DateFormatType, suffixType: DateFormatSuffixType = DateFormatSuffixType.DEFAULT): String =
        type.toEnumString(requireContext(), suffixType.value)

    /**
     * Returns `default`, empty unless given, whenever DateFormats.format yields null.
     */
    fun getDateFormatString(
        date: Date?,
        type: DateFormatType,
        suffixType: DateFormatSuffixType = DateFormatSuffixType.DEFAULT,
        `default`: String = ""
    ): String =
        DateFormats.format(date, getDateFormat(type, suffixType)) ?: `default`

    /**
     * `immediately` is true when the page's stock differs from the shared one or either is unset;
     * no-op unless overridden.
     */
    open fun loadAndStartPolling(immediately: Boolean) {}

    /**
     * `alert` comes from the toolbar alert icon, which is also given the login state; true opens
     * the alert modal with the stock under "symbol", false shows the login snackbar. Nothing
     * happens before a stock is set.
     */
    protected fun onClickAlertButton(alert: Boolean) {
        sharedViewModel.stockSubject.optionalValue?.let { stock ->
            if (alert) {
                getRouter()?.showModal("modal/stock_alert_add", mapOf("symbol" to stock))
            } else {
                showLoginSnackbar()
            }
        }
    }

    protected fun onClickFavoriteButton() {
        // A true result means validation failed, so the current error is shown and the modal is
        // not opened.
        if (pageViewModel.validateFavoriteGroup()) {
            validationErrorHandler.dispatchCurrent(activity)
            return
        }

        sharedViewModel.stockSubject.optionalValue?.let { stock ->
            getRouter()?.showModal(
                "modal/favorite_group_select",
                mapOf("FavoriteGroupSelectFragment:symbolList" to listOf(stock)),
                ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }
    }

    /**
     * Does nothing without a router or when the path resolves to no routes; otherwise the parent
     * StockDetailFragment, if it is a RouteHost, is told to navigate to the last resolved leaf.
     */
    protected fun selectTabByPath(path: String) {
        val parent = findParentFragmentByType<StockDetailFragment>()
        val routes = getRouter()?.resolveLeafRoutes(path) ?: return
        if (routes.isEmpty()) return
        val instruction = RouteInstruction(routes, routes.last(), null, true) {}
        (parent as? RouteHost)?.dispatchInstruction(instruction)
    }

    override fun attachToolbar(toolbar: Toolbar, owner: Fragment) {
        // Tied to destroyViewDisposables as well, so the icon subscription ends with the view even
        // if no new toolbar arrives.
        val toolbarDisposable = toolbarSerialDisposable.setNewDisposable()
        customizeToolbarAddingAlertIcon(toolbar, loginSessionHolder.loginState, this::onClickAlertButton).addTo(toolbarDisposable)
        customizeToolbarAddingFavoriteIcon(toolbar, this::onClickFavoriteButton)
        toolbarDisposable.addTo(destroyViewDisposables)
    }

    /**
     * Builds, in order, the info header, the content area with loading view and optional login
     * mask, then the footer, all inside one FitSizeLayout.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val containerStyle = ViewStyle.fragmentContainer
        val container = FitSizeLayout(ViewBuilder.getContext(ui))
        container.getYogaNode().flattenAllowed = true
        container.mergeStyle(containerStyle)

        val infoView = UiHostView(ViewBuilder.getContext(container), StockDetailInfoUI())
        infoView.getYogaNode().flattenAllowed = true
        infoView.applyBottomBorderThin()
        val infoUi = infoView.ui
        with(infoUi) { setupPicker() }
        infoUi.vm.run {
            // Marks the header busy while logged out.
            loginSessionHolder.loginState.subscribe {
                busy.onNext(!it)
            }.addTo(destroyViewDisposables)

            bindStockInputs(
                sharedViewModel.stockSubject,
                sharedViewModel.stockPriceSubject
            ).addTo(destroyViewDisposables)

            // On each new stock, the picker lists the exchanges of all stocks sharing its code,
            // e.g. one code listed on two exchanges gives two choices, and selects the stock's own
            // exchange.
            stock.subscribe {
                val value = it.value
                if (value != null) {
                    exchangePicker.updateItems(Stock.findByCode(value.code).mapNotNull { available ->
                        available.exchange
                    })
                    value.exchange?.let { exchangePicker.updateSelected(it) }
                }
            }.addTo(destroyViewDisposables)

            // distinctUntilChanged drops repeats and skip(1) drops the first value, so the initial
            // selection does not call selectExchange.
            exchangePicker.selected
                .distinctUntilChanged()
                .skip(1)
                .subscribe {
                    it.value?.let { exchange ->
                        sharedViewModel.selectExchange(exchange)
                    }
                }.addTo(destroyViewDisposables)
        }
        ViewBuilder.addView(container, infoView)

        val contentLayout = YogaLayout(ViewBuilder.getContext(container))
        contentLayout.getYogaNode().flattenAllowed = true
        contentLayout.mergeStyle(null)
        contentLayout.setFlexGrow()
        contentLayout.layoutContent()

        val loadingView = LoadingView(ViewBuilder.getContext(contentLayout), LoadingViewUI())
        loadingView.getYogaNode().flattenAllowed = true
        loadingView.mergeStyle(null)
        loadingVisible
            .bindTo(loadingView.loadingVisible)
            .addTo(destroyViewDisposables)
        // The loading view is added after the subclass content, and the login mask after that.
        ViewBuilder.addView(contentLayout, loadingView)

        // When logged out the content is masked with message M0004; tapping the mask starts the
        // login flow.
        if (isLoginRequired) {
            contentLayout.layoutBeforeLoginMaskNoImage(
                loginState,
                ResourceMessages.formatMessage(R.string.M0004)
            ) {
                startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
            }.addTo(destroyViewDisposables)
        }
        ViewBuilder.addView(container, contentLayout)

        // Added after the content area, so it sits last in the column.
        container.layoutFooter()
        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * The order button's alpha follows login state; when logged in it starts order selection with
     * the page's current stock, which may be null, otherwise it shows the login snackbar.
     */
    open fun ViewManager.layoutFooter() {
        layoutFooterButtonBar(getString(R.string.stock_detail_button_order)) { button ->
            button.bindAlphaForLoginState().addTo(destroyViewDisposables)
            button.exclusiveOnClick {
                if (loginSessionHolder.isLoggedIn) {
                    orderInterceptionMixin.startOrderSelect(
                        pageViewModel.stockSubject.optionalValue
                    )
                } else {
                    showLoginSnackbar()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses pageViewModel, so an override of it is what gets registered.
        registerRxStateViewModel(pageViewModel)

        // These bindings live until the fragment is destroyed, not just its view.
        findParentFragmentByType<StockDetailSharedViewModelProvider>()?.let { provider ->
            sharedViewModel = provider.sharedViewModel
            sharedViewModel.stockSubject.bindTo(pageViewModel.stockSubject).addTo(destroyDisposables)
            sharedViewModel.stockPriceSubject.bindTo(pageViewModel.stockPriceSubject).addTo(destroyDisposables)
        }
    }

    /**
     * The rx lifecycle and bound-id mixins are set up before useOrderInterceptionMixin because it
     * takes both as arguments.
     */
    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useAPIMixin()
        useRxLifecycleMixin()
        useTrackScreenView(kodein, getString(titleResId))
        useFragmentBoundIdMixin()
        useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    }

    override fun onResume() {
        super.onResume()
        // ページ側で保持している銘柄と共有中の銘柄が同じでなければ（またはどちらかが未設定なら）更新
        var refreshing = true
        // Page stock A with shared B gives true; both A gives false; either unset leaves it true.
        val pageStock = pageViewModel.selectedStockSubject.value?.value
        if (pageStock != null) {
            val sharedStock = sharedViewModel.stockSubject.value?.value
            if (sharedStock != null) {
                refreshing = sharedStock != pageStock
            }
        }
        loadAndStartPolling(refreshing)

        // 各ページでStockを使い続けられるように保持しておく
        sharedViewModel.stockSubject.subscribe {
            pageViewModel.selectedStockSubject.onNext(it)
        }.addTo(pauseDisposables)

        // skip(1) ignores the first emission, so a current value delivered on subscription does
        // not repeat the load just started; later changes reload immediately until pause.
        sharedViewModel.stockSubject.skip(1).subscribe {
            loadAndStartPolling(true)
        }.addTo(pauseDisposables)
    }

    /**
     * Read once in createView, so overriding it decides whether the login mask is built.
     */
    open val isLoginRequired: Boolean
        get() = loginRequired
}
