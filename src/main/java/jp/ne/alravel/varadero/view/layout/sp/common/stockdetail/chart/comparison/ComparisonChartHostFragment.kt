/*
 * Hosts a stock-detail comparison chart. It builds a header bar, a tappable row for picking a
 * second stock to compare against, and an area that embeds ComparisonChartFragment sharing the
 * view model's chartView. In onCreate, the host's stock subject is forwarded into vm.stock, and a
 * modal search callback writes the picked stock into vm.compareStock, which drives the row's
 * labels and checkbox. On resume, changes to login, stock, selected interval or current compare
 * stock each call loadingAndStartPolling. That method waits for the next polling slot, then either
 * resets the chart or sends a request under the key that onCreate watches to feed isLoading.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.comparison

import android.os.Bundle
import android.view.ViewManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import simplex.laguna.ui.util.UiHost

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.chart.DefaultPharosConfig
import jp.ne.alravel.varadero.view.chart.comparison.ComparisonChartFragment
import jp.ne.alravel.varadero.view.chart.comparisonConfig
import jp.ne.alravel.varadero.view.chart.intervalAvailability
import jp.ne.alravel.varadero.view.components.layoutDisabledMessage
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.ChartHostFragment
import jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.chart.StockDetailChartPageFragment
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.StockKeywordSearchType
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.bind
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.start
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons

import org.kodein.di.generic.instance
import org.kodein.di.newInstance

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnMain
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.util.ViewBuilder as LgInternals
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.addArgument
import simplex.laguna.ui.extensions.fillRemaining
import simplex.laguna.ui.extensions.findParentFragment
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.marginLeft
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.router.router
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyleRules
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.onClickShort
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.TouchableTablerowView
import simplex.laguna.ui.style.heightPx
import simplex.laguna.ui.mixin.embedFragment
import simplex.laguna.ui.style.stateStyles
import simplex.laguna.ui.style.bottom
import simplex.laguna.ui.style.styles.root
import jp.ne.alravel.varadero.view.components.setImmediate
import simplex.laguna.ui.style.hairline

/**
 * Acts as a ResultHandler as well as a chart host; all chart data flows through vm, and only the
 * layout and lifecycle wiring live here.
 */
class ComparisonChartHostFragment : ChartHostFragment(), ResultHandler {
    /**
     * Built lazily from the fragment's kodein on first access, then reused by layout, onCreate and
     * onResume alike.
     */
    val vm: ComparisonChartHostViewModel by newInstance { ComparisonChartHostViewModel(kodein) }

    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var pollingSubscriberMixin: PollingErrorMixin

    /**
     * Forwards each emission of the given observable into this fragment's stock subject, which
     * onCreate in turn pushes into vm.stock. The returned composite holds that one subscription;
     * the caller owns it, and disposing it stops the forwarding.
     */
    fun bindStockSubject(stock: Observable<RxOptional<Stock>>): Disposable {
        val disposables = CompositeDisposable()
        stock
                .subscribe { this.stock.onNext(it) }
                .addTo(disposables)
        return disposables
    }

    /**
     * Builds the root container, lays out every section into it, and only then attaches it to the
     * UI host, so the children exist before the root is added.
     */
    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout {
        val rule = ViewStyle.root()
        val root = FitSizeLayout(LgInternals.getContext(ui))
        yogaNode(root).flattenAllowed = true
        root.applyStyleRule(rule)
        root.layout()
        LgInternals.addView(ui, root)
        return root
    }

    /**
     * Children are added in call order, so the header comes first, then the compare-stock row, and
     * the chart last.
     */
    fun ViewManager.layout() {
        layoutHeader()
        layoutCompareStockSelect()
        layoutChart()
    }

    fun ViewManager.layoutHeader() {
        layoutHeaderBar {
            layoutIntervalButton(vm.intervalTypes, getLgViewId("chartIntervalType"))
            layoutChartHostChangeButton(R.drawable.ic_stock_detail_quadruple_chart, ChartHostType.QUADRUPLE)
            layoutChartHostChangeButton(R.drawable.ic_stock_detail_comparison_chart_off, ChartHostType.SINGLE)
            layoutChartConfigButton {
                // isAssignableFrom also matches subclasses, so the nearest ancestor that is any
                // StockDetailChartPageFragment is accepted.
                val parent = this@ComparisonChartHostFragment.findParentFragment { fragment ->
                    StockDetailChartPageFragment::class.java.isAssignableFrom(fragment.javaClass)
                }
                val page = parent as? StockDetailChartPageFragment
                // With no such ancestor, or with a null router, the config button does nothing.
                if (page != null) {
                    // COMPARISON is passed so the config modal knows which chart host opened it.
                    page.router?.navigate(
                            "modal/chart_config",
                            mapOf("chartHostType" to ChartHostType.COMPARISON)
                    )
                }
            }
        }
    }

    /**
     * Builds one 40dp row holding the enable checkbox, the compared stock's name, symbol and
     * price, and a trailing arrow; tapping anywhere on the row opens the stock search.
     */
    fun ViewManager.layoutCompareStockSelect() {
        val row = TouchableTablerowView(LgInternals.getContext(this))
        yogaNode(row).flattenAllowed = true
        row.applyStyleRule(null)
        row.applyStyle {
            flexDirection = YogaFlexDirection.ROW
            alignItems = YogaAlign.CENTER
            val margin = VNViewStyle.margin
            paddingHorizontalPx = dp(row.context, margin)
            heightPx = dp(row.context, 40)

            // The border is built from the default style: a bottom hairline in the separator
            // colour.
            val borderBuilder = BorderStyle.default.resolve(it)
            borderBuilder.bottom()
            borderBuilder.hairline()
            borderBuilder.separatorColor()
            border = borderBuilder.build()
        }

        row.onClickShort {
            // keywordSearchCallbackId is read when the row is tapped, not when the layout is
            // built; passing it lets the search modal deliver its result to the callback
            // registered in onCreate.
            this@ComparisonChartHostFragment.router?.navigate(
                    "modal/simple_stock_search",
                    mapOf(
                            "modalEventAware:callbackId" to keywordSearchCallbackId,
                            "searchType" to StockKeywordSearchType.PrimaryMarket
                    ),
                    ModalPresentationStyle.OVER_FULL_SCREEN
            )
        }

        val checkBoxModel = vm.enableCompareStock
        val label: String? = row.context.getString(R.string.stock_detail_chart_label_compared_stock)
        val checkedText = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_ON.name
        val uncheckedText = VaraderoFontIcons.Icon.VR_CHECK_BOX_RECT_OFF.name
        val labelRule = LabelStyle.base()
        if (label != null) {
            // The label text is pushed into the checkbox model before the CheckBoxView is
            // constructed from that model.
            checkBoxModel.labelText.onNextOptional(label)
        }
        val checkBox = CheckBoxView(
                LgInternals.getContext(row),
                checkBoxModel,
                true,
                checkedText,
                uncheckedText,
                null,
                null,
                null,
                null,
                labelRule
        )
        yogaNode(checkBox).flattenAllowed = true
        checkBox.applyStyleRule(null)
        // The checkbox is centred vertically in the row regardless of the row's own alignment.
        checkBox.applyStyle {
            alignSelf = YogaAlign.CENTER
        }
        val checkBoxLabel = checkBox.ui.label
        // The label's colour follows its enabled state: the disabled colour when not enabled, the
        // primary colour when enabled.
        checkBoxLabel.applyStyle {
            val states = StateStyleList()
            states.add(intArrayOf(-android.R.attr.state_enabled), styleRule {
                textColorAttr = R.attr.lg_color_disabled
            })
            states.add(intArrayOf(android.R.attr.state_enabled), styleRule {
                textColorAttr = R.attr.lg_color_primary
            })
            stateStyles = states
        }
        // The label takes its drawable state from its parent, so disabling the container below
        // also switches the label to the disabled colour.
        checkBoxLabel.isDuplicateParentStateEnabled = true

        // The checkbox is only enabled while the compared stock is set and not delisted
        vm.compareStock
                .map { it.value?.isDelisting == false }
                .observeOnMain()
                .subscribe { checkBox.ui.container.isEnabled = it }
                .addTo(viewDisposables)
        LgInternals.addView(row, checkBox)

        // flexGrow 1 with FLEX_END takes the row's spare width and pushes name, symbol and price
        // to the right, next to the arrow.
        val stockDetail = YogaLayout(LgInternals.getContext(row))
        yogaNode(stockDetail).flattenAllowed = true
        stockDetail.applyStyleRule(null)
        stockDetail.applyStyle {
            flexGrow = 1.0f
            justifyContent = YogaJustify.FLEX_END
            flexDirection = YogaFlexDirection.ROW
            alignItems = YogaAlign.CENTER
            marginLeftPx = dp(stockDetail.context, 10)
        }

        val stockNameBaseRule = mergeStyleRules(LabelStyle.base(), null)
        val stockNameRule = mergeStyleRules(LabelStyle.size5(), LabelStyle.default(), stockNameBaseRule)
        val stockNameLabel = AppCompatTextView(LgInternals.getContext(stockDetail))
        yogaNode(stockNameLabel).flattenAllowed = true
        stockNameLabel.applyStyleRule(stockNameRule)
        stockNameLabel.isHorizontalScrollBarEnabled = false
        stockNameLabel.isVerticalScrollBarEnabled = false
        // With no compared stock the optional is empty, so mapDefault shows the default stock-name
        // string instead.
        vm.compareStock
                .mapOptional { stock: Stock? -> stock?.name }
                .mapDefault(stockNameLabel.context.getString(R.string.stock_detail_chart_label_default_stockName))
                .subscribe(stockNameLabel.textWithLayout())
                .addTo(viewDisposables)
        LgInternals.addView(stockDetail, stockNameLabel)

        val symbolBaseRule = mergeStyleRules(LabelStyle.base(), null)
        val symbolRule = mergeStyleRules(LabelStyle.size5(), LabelStyle.default(), symbolBaseRule)
        val symbolLabel = AppCompatTextView(LgInternals.getContext(stockDetail))
        yogaNode(symbolLabel).flattenAllowed = true
        symbolLabel.applyStyleRule(symbolRule)
        symbolLabel.isHorizontalScrollBarEnabled = false
        symbolLabel.isVerticalScrollBarEnabled = false
        symbolLabel.marginLeft(dp(symbolLabel.context, 9))
        // Same pattern for the symbol, with the default applied when no compared stock is set.
        vm.compareStock
                .symbolName()
                .mapDefault()
                .subscribe(symbolLabel.textWithLayout())
                .addTo(viewDisposables)
        LgInternals.addView(stockDetail, symbolLabel)

        val priceBaseRule = mergeStyleRules(LabelStyle.base(), null)
        val priceRule = mergeStyleRules(LabelStyle.size5(), LabelStyle.default(), priceBaseRule)
        val priceLabel = AppCompatTextView(LgInternals.getContext(stockDetail))
        yogaNode(priceLabel).flattenAllowed = true
        priceLabel.applyStyleRule(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        vm.compareStock
                .stockPriceFormat()
                .mapDefault()
                .subscribe(priceLabel.textWithLayout())
                .addTo(viewDisposables)
        LgInternals.addView(stockDetail, priceLabel)
        LgInternals.addView(row, stockDetail)

        // The arrow is drawn from an icon font glyph, written as the "{name}" placeholder that
        // setIconicsText resolves.
        val nextIcon = VaraderoFontIcons.Icon.VR_NEXT.name
        val iconBaseRule = LabelStyle.icon()
        val iconRule = mergeStyleRules(LabelStyle.size5(), LabelStyle.default(), iconBaseRule)
        val rightAccessoryIcon = AppCompatTextView(LgInternals.getContext(row))
        yogaNode(rightAccessoryIcon).flattenAllowed = true
        rightAccessoryIcon.applyStyleRule(iconRule)
        rightAccessoryIcon.isHorizontalScrollBarEnabled = false
        rightAccessoryIcon.isVerticalScrollBarEnabled = false
        LgInternals.addView(row, rightAccessoryIcon)
        rightAccessoryIcon.setIconicsText("{$nextIcon}")
        // The row is attached only after all of its children have been added.
        LgInternals.addView(this, row)
    }

    /**
     * Builds a container that fills the space left below the row; it holds the embedded chart and
     * can show a disabled message over it.
     */
    fun ViewManager.layoutChart() {
        val container = YogaLayout(LgInternals.getContext(this))
        yogaNode(container).flattenAllowed = true
        container.applyStyleRule(null)
        container.fillRemaining()

        val chartHolder = YogaLayout(LgInternals.getContext(container))
        yogaNode(chartHolder).flattenAllowed = true
        chartHolder.applyStyleRule(null)
        // flexGrow 1 with a zero flex basis makes the holder take all of the container's free
        // space, whatever the chart's own measured size.
        chartHolder.applyStyle {
            flexGrow = 1.0f
            flexBasisPx = 0.0f
        }
        chartHolder.id = getLgViewId("chartView")
        // The embed callback gives the chart fragment the comparison config and the same chartView
        // that polling fills, so both sides share one chart model.
        embedFragment(chartHolder.id, ComparisonChartFragment::class.java) {
            val fragment = it as? ComparisonChartFragment
            if (fragment != null) {
                fragment.addArgument("ChartFragment:configKey" to DefaultPharosConfig.comparisonConfig())
                fragment.viewModel = vm.chartView
            }
        }
        LgInternals.addView(container, chartHolder)

        // combineLatest emits only after both sources have emitted once. Example: logged out but
        // an allowed interval (day, week or month) reports available gives true; logged out and
        // not available gives false, and message M0002 is shown.
        val enabled = Observables.combineLatest(
                loginSessionHolder.loginState,
                intervalAvailability(vm.chartView, IntervalType.DAY, IntervalType.WEEK, IntervalType.MONTH)
        ) { isLogin, isEnabled -> isLogin || isEnabled }
        container.layoutDisabledMessage(
                enabled,
                ResourceMessages.StringResources.formatMessage(R.string.M0002)
        ) {
            // Tapping the disabled message starts a login flow.
            startupAuthentication(UserAuthenticationMixin.StartupType.LOGIN)
        }.addTo(viewDisposables)
        LgInternals.addView(this, container)
    }

    /**
     * Assigned in onCreate from registerModalFragmentAction and read when the compare row is
     * tapped.
     */
    lateinit var keywordSearchCallbackId: String

    /**
     * Records the login state first so onResume can compare against it, then runs the
     * wait-and-poll work as a task keyed "waitPolling".
     */
    fun loadingAndStartPolling(immediately: Boolean) {
        lastLoginState = loginSessionHolder.isLoggedIn
        launchTask(key = "waitPolling") {
            if (immediately) {
                // An immediate start marks the next poll immediate and clears the chart so old
                // data is not shown while waiting.
                vm.pollingViewModel.setImmediate(true)
                vm.chartView.reset()
            }

            // The flag is read before awaiting the next polling slot, so the request uses the
            // value in effect when the task began waiting.
            val isImmediate = vm.pollingViewModel.isImmediate()
            vm.pollingViewModel.awaitNextPolling()

            val conditions = vm.chartConditions
            // With no chart conditions there is nothing to request, so the chart is only reset.
            if (conditions.isEmpty()) {
                vm.chartView.reset()
            } else {
                // The request key matches the one passed to loadingObservable in onCreate, so
                // isLoading tracks this request.
                launchRequest(
                        vm.pollingViewModel.poll(conditions, isImmediate),
                        "ComparisonChartHostFragment::waitPolling"
                )
            }
        }
    }

    // Login state at the last polling start, compared on resume
    private var lastLoginState: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Data loading starts before any subscription, then the host's stock is forwarded to the
        // view model for the fragment's whole life.
        vm.loadData()
        stock
                .subscribe { vm.stock.onNext(it) }
                .addTo(destroyDisposables)

        loadingObservable("ComparisonChartHostFragment::waitPolling")
                .subscribe { isLoading.onNext(it) }
                .addTo(destroyDisposables)

        // A result that is not a Stock casts to null and is pushed as an empty value, which clears
        // the compared stock.
        keywordSearchCallbackId = registerModalFragmentAction("ComparisonChartHostFragment:keywrodSearchCallbackName") {
            val stock = it as? Stock
            vm.compareStock.onNextOptional(stock)
        }
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)

        bind(this)
    }

    override fun onResume() {
        super.onResume()

        // Every login emission restarts polling immediately; unlike the subscriptions below,
        // nothing is skipped here.
        loginSessionHolder.observeLogin()
                .subscribe {
                    loadingAndStartPolling(immediately = true)
                }.addTo(disposables)

        // skip(1) drops the first distinct value each subscription sees, so only a later change
        // restarts polling. Example: emissions A, A, B restart polling once, for B.
        vm.stock
                .distinctUntilChanged()
                .skip(1)
                .subscribe {
                    loadingAndStartPolling(immediately = true)
                }
                .addTo(disposables)

        vm.intervalTypes.selected
                .distinctUntilChanged()
                .skip(1)
                .subscribe {
                    loadingAndStartPolling(immediately = true)
                }
                .addTo(disposables)

        vm.currentCompareStock
                .distinctUntilChanged()
                .skip(1)
                .subscribe {
                    loadingAndStartPolling(immediately = true)
                }
                .addTo(disposables)

        // On the first resume lastLoginState is still null, so it differs from either login state
        // and polling starts immediately. Later resumes reuse queued timing unless the chart index
        // or the login state has changed.
        loadingAndStartPolling(
                immediately = vm.chartIndexChanged() || lastLoginState != loginSessionHolder.isLoggedIn
        )

        // Subscriptions made here go into disposables, while those made in onCreate go into
        // destroyDisposables.
        start(vm.pollingViewModel).addTo(disposables)
    }
}
