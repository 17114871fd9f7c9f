/*
 * Builds and runs a screen that lists stock balances. The screen has a pull-to-refresh list, a
 * sticky header, a loading overlay and a mask shown before login. Values from the view model's
 * response subject feed the summary labels, and vm.list feeds the recycler adapter. User actions
 * (row selection, sort change, config modal result, refresh, becoming visible) go back into
 * vm.fetchWithCache or vm.update through launch. Subscriptions that live as long as the view go
 * into disposeBag, and those made in onShowFragment go into customOnHideDisposable. The code
 * expects this call order: onCreate registers dialogs and sets the fixed-stock state, createView
 * builds the views, onLoadState installs the mixins and replays any queued selection, and
 * onShowFragment then binds the user events.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.rx.plColor
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.utils.ImageUtil
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.bindShortcutEvents
import jp.ne.alravel.varadero.view.components.createDefaultValidationErrorHandler
import jp.ne.alravel.varadero.view.components.layoutBeforeLoginMaskWithImage
import jp.ne.alravel.varadero.view.extensions.addDivider
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.StickyHeaderHolder
import jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin
import jp.ne.alravel.varadero.view.mixin.registerModalFragmentAction
import jp.ne.alravel.varadero.view.mixin.useOrderInterceptionMixin
import jp.ne.alravel.varadero.view.mixin.useRtoasterPopupMixin
import jp.ne.alravel.varadero.view.mixin.useStickyHeaderMixin
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapNotNull
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.extensions.attrColor
import simplex.laguna.ui.extensions.autoShrinkText
import simplex.laguna.ui.extensions.childViews
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.realDisplaySize
import simplex.laguna.ui.extensions.setOnRefresh
import simplex.laguna.ui.extensions.viewIdOf
import simplex.laguna.ui.router.getBoolRouteParam
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeRules
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleRuleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.NumberUnitLabelView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.label
import simplex.laguna.ui.views.list.BindingListAdapter
import simplex.laguna.ui.views.list.BindingRecyclerView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.flex
import simplex.laguna.ui.style.with

/**
 * orderInterceptionMixin and stickyHeaderMixin are lateinit overrides. stickyHeaderMixin is read
 * in onCreate (in modal mode) and in createView, so it must be set before either runs, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
class StockBalanceListFragment : BaseFragment(), OrderInterceptionHolder, KodeinAware, StickyHeaderHolder {

  /**
   * Injected from the Kodein container. Its loginState stream drives the mask and the logout
   * clearing, and its isLoggedIn flag decides in onShowFragment whether to fetch or clear.
   */
  val loginSessionHolder: LoginSessionHolder by instance()
  /**
   * newInstance builds a view model for this fragment, passing it one dependency resolved from the
   * container.
   */
  val vm: StockBalanceListViewModel by newInstance { StockBalanceListViewModel(instance()) }

  /**
   * Reads the "stock" entry from the map stored under "lgRouterParam" in the arguments. It is null
   * if there are no arguments, the entry is not a Map, or the value is not a Stock. Because it is
   * lazy, it is computed once, on its first read in onCreate.
   */
  val stockParam: Stock? by lazy {
    val routerParam = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
    routerParam?.get("stock") as? Stock
  }

  /**
   * A route parameter that is missing counts as false, so the screen is not modal by default.
   */
  val isModalParam: Boolean by lazy { getBoolRouteParam("isModal") ?: false }

  /**
   * Every fetch and update is tagged with this id. It depends only on the lazy isModalParam, so it
   * does not change after the first read.
   */
  val screenId: ScreenId
    get() = if (isModalParam) ScreenId.T140
    else ScreenId.P020

  override lateinit var orderInterceptionMixin: OrderInterceptionMixin
  /**
   * A queued visibility stream. applyPendingSelection subscribes to it and clears it, so a queued
   * stream is applied at most once.
   */
  private var pendingSelection: Observable<Boolean>? = null

  /**
   * Collects the subscriptions made in onShowFragment, kept apart from disposeBag. It must be
   * assigned before onShowFragment runs, or the lateinit access throws.
   */
  lateinit var customOnHideDisposable: CompositeDisposable
  /**
   * Called only for a tapped row that passes vm.isStockValid. A row that fails shows the
   * validation error instead.
   */
  var onStockSelected: ((StockBalanceDetail) -> Unit)? = null
  /**
   * Called when the validation dialog is answered OK while the view model reports a fixed stock.
   */
  var onValidationConfirmed: (() -> Unit)? = null

  override lateinit var stickyHeaderMixin: StickyHeaderMixin

  /**
   * Used when a tapped row is invalid. Because it is lazy, vm.validator is first read only when a
   * row fails validation.
   */
  private val validationErrorHandler: ValidationErrorHandler by lazy {
    ValidationErrorHandler(vm.validator)
  }

  /**
   * Built lazily, and it reads validationAlertId. Its first use must therefore come after onCreate
   * assigns that id. Its alert is the registered "validation" dialog, whose OK answer runs
   * onValidationConfirmed.
   */
  private val validationErrorCallbackHandler: ValidationErrorHandler by lazy {
    createDefaultValidationErrorHandler(vm.validator, validationAlertId)
  }

  /**
   * Set in onCreate from registerConfirmMessage. It is read only through
   * validationErrorCallbackHandler.
   */
  private lateinit var validationAlertId: String
  /**
   * Set in onCreate from registerModalFragmentAction. Other classes read it through
   * getConfigModalId.
   */
  private lateinit var configModalId: String

  /**
   * Builds two rows in the summary area: total unrealized P/L and total market value. Each row is
   * a caption label plus a number-and-unit label that stretches with flex 1 and stays on one line.
   * Both rows take their values from the same response subject, and their subscriptions end with
   * disposeBag.
   */
  fun ViewManager.layoutBalanceSummary() {
    summaryArea {
      val plRowStyle = FormComponentStyle.Container
      val plRow: ViewGroup = RowContainer(UiInternals.getContext(this))
      plRow.yogaNode.flattenAllowed = true
      plRow.applyStyle(plRowStyle)
      plRow.label(R.string.stock_balance_list_header_total_unrealized_pl)
      val plUnit = plRow.context.getString(R.string.unit_yen)
      val plNumberStyle = LabelStyle.Number.merge(null)
      val plUnitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
      val plLabel = NumberUnitLabelView(UiInternals.getContext(plRow), plUnit, plNumberStyle, plUnitStyle)
      plLabel.yogaNode.flattenAllowed = true
      plLabel.applyStyle(null)
      plLabel.style { flex = 1f }
      plLabel.numberLabel.maxLines = 1
      // totalPl is subscribed twice, once for the formatted text and once for the colour, so both
      // always follow the same response value.
      val totalPl = vm.listViewModel.getResponseSubject().mapOptional { it?.sumUnrealizedPL }
      // enableSignPlus asks the formatter to put a plus sign on positive values. The amount row
      // below uses mapDefaultString instead, so it gets no sign handling and no colour binding.
      totalPl.numberFormat(enableSignPlus = true)
        .subscribe(plLabel.numberLabel.text())
        .addTo(disposeBag)
      // plColor turns the same P/L value into a text colour, resolved against the label's context.
      totalPl.plColor(plLabel.context)
        .subscribe(plLabel.numberLabel.color())
        .addTo(disposeBag)
      UiInternals.addView(plRow, plLabel)
      UiInternals.addView(this, plRow)

      val amountRowStyle = FormComponentStyle.Container
      val amountRow: ViewGroup = RowContainer(UiInternals.getContext(this))
      amountRow.yogaNode.flattenAllowed = true
      amountRow.applyStyle(amountRowStyle)
      amountRow.label(R.string.stock_balance_list_header_total_unrealized_amount)
      val amountUnit = amountRow.context.getString(R.string.unit_yen)
      val amountNumberStyle = LabelStyle.Number.merge(null)
      val amountUnitStyle = NumberUnitLabelStyle.Unit.defaultRule.merge(null)
      val amountLabel = NumberUnitLabelView(UiInternals.getContext(amountRow), amountUnit, amountNumberStyle, amountUnitStyle)
      amountLabel.yogaNode.flattenAllowed = true
      amountLabel.applyStyle(null)
      amountLabel.style { flex = 1f }
      amountLabel.numberLabel.maxLines = 1
      // Market value goes through mapDefaultString rather than numberFormat, and only its text is
      // bound.
      vm.listViewModel.getResponseSubject().mapOptional { it?.sumMarketToVal }
        .mapDefaultString()
        .subscribe(amountLabel.numberLabel.text())
        .addTo(disposeBag)
      UiInternals.addView(amountRow, amountLabel)
      UiInternals.addView(this, amountRow)
    }
  }

  /**
   * The primary slot holds the sort controls and the secondary slot holds the condition display.
   * Each is built by a lambda class given this fragment and run with the slot's view manager as
   * receiver.
   */
  fun ViewManager.layoutCondition() {
    headerConditionArea(
      primary = {
        LayoutConditionSortLambda(this@StockBalanceListFragment)(this)
      },
      secondary = {
        LayoutConditionLambda(this@StockBalanceListFragment)(this)
      }
    )
  }

  /**
   * Column header row with three columns. Flex values come from StockBalanceLayout, so widths
   * change there, not here.
   */
  fun ViewManager.layoutHeader() {
    // Each column is a ColumnView holding one YogaLayout cell with stacked, right-aligned, small
    // bold labels. The header row keeps flex 0 so it does not grow, and insets are applied to it
    // before the columns are added.
    val containerStyle = ListStyle.HeaderContainer.Default
    val headerRow = RowContainer(UiInternals.getContext(this))
    headerRow.yogaNode.flattenAllowed = true
    headerRow.applyStyle(containerStyle)
    headerRow.style { flex = 0f }
    headerRow.applyInsets()
    val columnFlex = StockBalanceLayout.instance

    // The quantity column (quantity and unrealized amount labels) takes minScale, the price column
    // takes scale, and the profit column takes maxScale.
    val quantityFlex = columnFlex.minScale
    val quantityFlexStyle = styleRuleOf { flex = quantityFlex }
    val quantityColumnStyle = mergeRules(ListStyle.Column.Default, quantityFlexStyle)
    val quantityColumn = ColumnView(UiInternals.getContext(headerRow))
    quantityColumn.yogaNode.flattenAllowed = true
    quantityColumn.applyStyle(quantityColumnStyle)
    val quantityCellStyle = ListStyle.HeaderCell.Default
    val quantityCell = YogaLayout(UiInternals.getContext(quantityColumn))
    quantityCell.yogaNode.flattenAllowed = true
    quantityCell.applyStyle(quantityCellStyle)
    val quantityHeaderStyle = ListStyle.HeaderLabel.Right
    val quantityLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, quantityHeaderStyle)
    // Each label has both scrollbars turned off and its text set to shrink automatically, and it
    // is added to its cell in top-to-bottom order.
    val quantityLabel: TextView = AppCompatTextView(UiInternals.getContext(quantityCell))
    quantityLabel.yogaNode.flattenAllowed = true
    quantityLabel.applyStyle(quantityLabelStyle)
    quantityLabel.isHorizontalScrollBarEnabled = false
    quantityLabel.isVerticalScrollBarEnabled = false
    quantityLabel.setText(R.string.stock_balance_list_header_quantity)
    quantityLabel.autoShrinkText(true)
    UiInternals.addView(quantityCell, quantityLabel)
    val amountHeaderStyle = ListStyle.HeaderLabel.Right
    val amountLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, amountHeaderStyle)
    val amountLabel: TextView = AppCompatTextView(UiInternals.getContext(quantityCell))
    amountLabel.yogaNode.flattenAllowed = true
    amountLabel.applyStyle(amountLabelStyle)
    amountLabel.isHorizontalScrollBarEnabled = false
    amountLabel.isVerticalScrollBarEnabled = false
    amountLabel.setText(R.string.stock_balance_list_header_unrealized_amount)
    amountLabel.autoShrinkText(true)
    UiInternals.addView(quantityCell, amountLabel)
    quantityCell.placeholderText("")
    UiInternals.addView(quantityColumn, quantityCell)
    UiInternals.addView(headerRow, quantityColumn)

    // The price column stacks the average cost label above the current price label.
    val priceFlex = columnFlex.scale
    val priceFlexStyle = styleRuleOf { flex = priceFlex }
    val priceColumnStyle = mergeRules(ListStyle.Column.Default, priceFlexStyle)
    val priceColumn = ColumnView(UiInternals.getContext(headerRow))
    priceColumn.yogaNode.flattenAllowed = true
    priceColumn.applyStyle(priceColumnStyle)
    val priceCellStyle = ListStyle.HeaderCell.Default
    val priceCell = YogaLayout(UiInternals.getContext(priceColumn))
    priceCell.yogaNode.flattenAllowed = true
    priceCell.applyStyle(priceCellStyle)
    val averageCostHeaderStyle = ListStyle.HeaderLabel.Right
    val averageCostLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, averageCostHeaderStyle)
    val averageCostLabel: TextView = AppCompatTextView(UiInternals.getContext(priceCell))
    averageCostLabel.yogaNode.flattenAllowed = true
    averageCostLabel.applyStyle(averageCostLabelStyle)
    averageCostLabel.isHorizontalScrollBarEnabled = false
    averageCostLabel.isVerticalScrollBarEnabled = false
    averageCostLabel.setText(R.string.stock_balance_list_header_average_cost)
    averageCostLabel.autoShrinkText(true)
    UiInternals.addView(priceCell, averageCostLabel)
    val currentPriceHeaderStyle = ListStyle.HeaderLabel.Right
    val currentPriceLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, currentPriceHeaderStyle)
    val currentPriceLabel: TextView = AppCompatTextView(UiInternals.getContext(priceCell))
    currentPriceLabel.yogaNode.flattenAllowed = true
    currentPriceLabel.applyStyle(currentPriceLabelStyle)
    currentPriceLabel.isHorizontalScrollBarEnabled = false
    currentPriceLabel.isVerticalScrollBarEnabled = false
    currentPriceLabel.setText(R.string.stock_balance_list_header_current_price)
    currentPriceLabel.autoShrinkText(true)
    UiInternals.addView(priceCell, currentPriceLabel)
    priceCell.placeholderText("")
    UiInternals.addView(priceColumn, priceCell)
    UiInternals.addView(headerRow, priceColumn)

    // The profit column is the only one with three labels: ordered, unrealized P/L, and P/L ratio.
    val profitFlex = columnFlex.maxScale
    val profitFlexStyle = styleRuleOf { flex = profitFlex }
    val profitColumnStyle = mergeRules(ListStyle.Column.Default, profitFlexStyle)
    val profitColumn = ColumnView(UiInternals.getContext(headerRow))
    profitColumn.yogaNode.flattenAllowed = true
    profitColumn.applyStyle(profitColumnStyle)
    val profitCellStyle = ListStyle.HeaderCell.Default
    val profitCell = YogaLayout(UiInternals.getContext(profitColumn))
    profitCell.yogaNode.flattenAllowed = true
    profitCell.applyStyle(profitCellStyle)
    val orderedHeaderStyle = ListStyle.HeaderLabel.Right
    val orderedLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, orderedHeaderStyle)
    val orderedLabel: TextView = AppCompatTextView(UiInternals.getContext(profitCell))
    orderedLabel.yogaNode.flattenAllowed = true
    orderedLabel.applyStyle(orderedLabelStyle)
    orderedLabel.isHorizontalScrollBarEnabled = false
    orderedLabel.isVerticalScrollBarEnabled = false
    orderedLabel.setText(R.string.stock_balance_list_header_ordered)
    orderedLabel.autoShrinkText(true)
    UiInternals.addView(profitCell, orderedLabel)
    val plHeaderStyle = ListStyle.HeaderLabel.Right
    val plLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, plHeaderStyle)
    val plLabel: TextView = AppCompatTextView(UiInternals.getContext(profitCell))
    plLabel.yogaNode.flattenAllowed = true
    plLabel.applyStyle(plLabelStyle)
    plLabel.isHorizontalScrollBarEnabled = false
    plLabel.isVerticalScrollBarEnabled = false
    plLabel.setText(R.string.stock_balance_list_header_unrealized_pl)
    plLabel.autoShrinkText(true)
    UiInternals.addView(profitCell, plLabel)
    val plRatioHeaderStyle = ListStyle.HeaderLabel.Right
    val plRatioLabelStyle = mergeRules(LabelStyle.Small, LabelStyle.Bold, plRatioHeaderStyle)
    val plRatioLabel: TextView = AppCompatTextView(UiInternals.getContext(profitCell))
    plRatioLabel.yogaNode.flattenAllowed = true
    plRatioLabel.applyStyle(plRatioLabelStyle)
    plRatioLabel.isHorizontalScrollBarEnabled = false
    plRatioLabel.isVerticalScrollBarEnabled = false
    plRatioLabel.setText(R.string.stock_balance_list_header_unrealized_pl_ratio)
    plRatioLabel.autoShrinkText(true)
    UiInternals.addView(profitCell, plRatioLabel)
    UiInternals.addView(profitColumn, profitCell)
    UiInternals.addView(headerRow, profitColumn)
    // The columns are added in the order quantity, price, profit, and that is their order in the
    // row. The finished row is added to the receiver last.
    UiInternals.addView(this, headerRow)
  }

  /**
   * Wraps a BindingRecyclerView in a SwipeRefreshLayout and registers both with stickyHeaderMixin,
   * so scrolling and pulling work with the header.
   */
  fun ViewManager.layoutList() {
    // Theme attributes for the refresh spinner. Each one is resolved to a colour int below. With
    // one attribute, the IntArray has size 1 and holds that colour.
    val colors = listOf(simplex.laguna.ui.R.attr.lg_color_default)
    val swipeRefreshLayout = SwipeRefreshLayout(UiInternals.getContext(this))
    swipeRefreshLayout.yogaNode.flattenAllowed = true
    swipeRefreshLayout.applyStyle(null)
    // Keep the refresh layout's own children out of the yoga layout
    for (child in swipeRefreshLayout.childViews()) {
      child.yogaNode.visible = false
    }
    val context = swipeRefreshLayout.context
    val colorValues = IntArray(colors.size)
    for (index in colors.indices) {
      colorValues[index] = context.attrColor(colors[index])
    }
    swipeRefreshLayout.setColorSchemeColors(*colorValues)
    swipeRefreshLayout.flexGrow()
    stickyHeaderMixin.addSwipeRefreshLayout(swipeRefreshLayout)
    // A pull-to-refresh is handed to a lambda class, which runs with the refresh callback's
    // receiver.
    swipeRefreshLayout.setOnRefresh {
      LayoutListSwipeRefreshLambda(this@StockBalanceListFragment)(this)
    }
    val listModel = vm.list
    // Cell height is 109 dip, converted to pixels for this context.
    val cellHeight = swipeRefreshLayout.context.dip(109)
    val listView = BindingRecyclerView<StockBalanceItemViewModel>(UiInternals.getContext(swipeRefreshLayout))
    listView.yogaNode.flattenAllowed = true
    listView.applyStyle(null)
    // The adapter binds vm.list to StockBalanceListCell rows at the fixed cellHeight.
    listView.adapter = BindingListAdapter(listModel, listView.context, StockBalanceListCell::class.java, cellHeight, 12, 12)
    // A height of 0 together with flexGrow below makes the list fill the space left in the
    // container, instead of sizing to its content.
    listView.yogaNode.setHeight(0f)
    // Ties the list's subscriptions to disposeBag.
    listView.addToComposite(disposeBag)
    val borderWidth = listView.context.dimen(R.dimen.lg_border_width_thin)
    val borderColor = listView.context.attrColor(R.attr.lg_color_border)
    // The divider thickness comes from the thin border dimension and its colour from the border
    // theme attribute. The third argument is VNViewStyle.rowHeight converted from dip.
    listView.addDivider(borderWidth, borderColor, listView.context.dip(VNViewStyle.rowHeight))
    listView.flexGrow()
    // viewIdOf("listView") gives the list an id, so the same view gets the same id each time it is
    // built.
    listView.id = viewIdOf("listView")
    // Shown when the bound list is empty, with message M5001.
    listView.bindingListAdapter.setEmptyMessage(ResourceMessages.formatResource(R.string.M5001))
    // The adapter follows the fragment's request status stream.
    listView.bindingListAdapter.bindRequestStatus(requestStatus())
    // When the list reaches its tail, the callback's argument is handed to
    // StockBalanceListRefreshHandler.
    listView.bindingListAdapter.setTailRefresh {
      StockBalanceListRefreshHandler(this@StockBalanceListFragment).run(it)
    }
    stickyHeaderMixin.addRecyclerView(listView)
    UiInternals.addView(swipeRefreshLayout, listView)
    UiInternals.addView(this, swipeRefreshLayout)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registers the view model with the fragment's rx state handling before any dialogs or views
    // are set up.
    registerRxStateViewModel(vm)
    // Answers other than OK are ignored. OK is also ignored unless the stock is fixed.
    validationAlertId = registerConfirmMessage(
      "validation"
    ) { action ->
      if (action == DialogActionType.OK && vm.isStockFixed) {
        onValidationConfirmed?.invoke()
      }
    }
    // The config modal's confirmed condition is fetched; closing it otherwise refetches.
    configModalId = registerModalFragmentAction("config") {
      // The condition is non-null only for a PayloadEvent whose payload is a
      // StockBalanceListSearchCondition. Every other event falls through to fetchWithCache.
      val condition = ((it as? ProjectSemiModalFragment.ModalEvent.PayloadEvent)?.payload) as? StockBalanceListSearchCondition
      launch {
        if (condition != null) vm.update(screenId, condition) else vm.fetchWithCache(screenId)
      }
    }

    // The view model gets the route's stock and modal flag before any view is built, so the first
    // fetch already sees the fixed-stock state.
    vm.setStockFixed(stockParam, isModalParam)
    // In modal mode the header does not stick while the list scrolls.
    if (isModalParam) {
      stickyHeaderMixin.setStickyEnabled(false)
    }
  }

  /**
   * The root takes the list container first, then the header container, then an optional modal
   * spacer, the loading view, and finally the login mask.
   */
  override fun createView(ui: UiHost<Fragment>): View {
    val rootStyle = ViewStyle.FragmentContainer
    val root: ViewGroup = FitSizeLayout(UiInternals.getContext(ui))
    root.yogaNode.flattenAllowed = true
    root.applyStyle(rootStyle)

    val listContainer = YogaLayout(UiInternals.getContext(root))
    listContainer.yogaNode.flattenAllowed = true
    listContainer.applyStyle(null)
    listContainer.flexGrow()
    listContainer.layoutList()
    UiInternals.addView(root, listContainer)

    val headerContainer = YogaLayout(UiInternals.getContext(root))
    headerContainer.yogaNode.flattenAllowed = true
    headerContainer.applyStyle(null)
    // The whole header container is handed to the sticky mixin, which gets two parts inside it.
    stickyHeaderMixin.setHeaderView(headerContainer)

    val shrinkHeader = YogaLayout(UiInternals.getContext(headerContainer))
    shrinkHeader.yogaNode.flattenAllowed = true
    shrinkHeader.applyStyle(null)
    // The "shrink" part is registered at 96 dip and does not take touches. It holds the balance
    // summary.
    stickyHeaderMixin.addFixedViewWithoutTouch(shrinkHeader, shrinkHeader.context.dip(96), "shrink")
    shrinkHeader.layoutBalanceSummary()
    shrinkHeader.applyInsets()
    UiInternals.addView(headerContainer, shrinkHeader)

    val fixedHeader = YogaLayout(UiInternals.getContext(headerContainer))
    fixedHeader.yogaNode.flattenAllowed = true
    fixedHeader.applyStyle(null)
    // The "fixed" part is registered at 116 dip. It holds the condition area and the column
    // header.
    stickyHeaderMixin.addFixedView(fixedHeader, fixedHeader.context.dip(116), "fixed")
    fixedHeader.layoutCondition()
    fixedHeader.layoutHeader()
    UiInternals.addView(headerContainer, fixedHeader)
    UiInternals.addView(root, headerContainer)

    // In modal mode only, a spacer with flex 0 is added after the header.
    if (isModalParam) {
      val modalSpacer = YogaLayout(UiInternals.getContext(root))
      modalSpacer.yogaNode.flattenAllowed = true
      modalSpacer.applyStyle(null)
      modalSpacer.style { flex = 0f }
      UiInternals.addView(root, modalSpacer)
    }

    val loadingView = LoadingView(UiInternals.getContext(root), LoadingViewUI())
    loadingView.yogaNode.flattenAllowed = true
    loadingView.applyStyle(null)
    // The loading overlay is visible while loadingState says a request is running.
    loadingState().bindTo(loadingView.loadingVisible).addTo(disposeBag)
    UiInternals.addView(root, loadingView)

    val isLoggedIn = loginSessionHolder.loginState
    // The mask height is taken from the x value of realDisplaySize.
    val maskHeight = realDisplaySize.x
    // Until the user is logged in, the mask image with message M5007 covers the screen. Its set-up
    // block fetches the list as the mask is built.
    root.layoutBeforeLoginMaskWithImage(
      isLoggedIn,
      maskHeight,
      ImageUtil.getDrawableId(root.context, this, "mask_p020"),
      ResourceMessages.formatResource(R.string.M5007)
    ) {
      // The lambda class runs first, with the mask block's receiver. The cached fetch is launched
      // after it.
      StockBalanceListFragmentCreateViewLambda(this@StockBalanceListFragment)(this)
      launch {
        vm.fetchWithCache(screenId)
      }
    }.addTo(disposeBag)
    // The root is attached to the UI host before it is returned.
    UiInternals.addView(ui, root)
    return root
  }

  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    // The mixins are installed after the superclass restores state.
    useStickyHeaderMixin()
    // The order interception mixin gets the fragment's lifecycle and bound-id mixins.
    useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
    useRtoasterPopupMixin()

    // Replayed last, once the mixins are in place.
    rebindPendingSelection()
  }

  /**
   * Every subscription here goes into customOnHideDisposable, not disposeBag. A row tap passes
   * through the cast and the validation check, then reaches onStockSelected.
   */
  fun onShowFragment() {
    // Only emissions that are StockBalanceItemViewModel are kept, so other selection event types
    // are dropped before the cast.
    vm.list.selectionEvents
      .filter { it is StockBalanceItemViewModel }
      .map { it as StockBalanceItemViewModel }
      .subscribe { item ->
        val stockBalance = item.stockBalance
        // An invalid row dispatches the validator's current error to the activity and does not
        // call onStockSelected.
        if (!vm.isStockValid(stockBalance)) {
          validationErrorHandler.dispatchCurrent(activity)
          return@subscribe
        }
        onStockSelected?.invoke(stockBalance)
      }.addTo(customOnHideDisposable)

    // Shortcut events on the list are bound with the same disposable, so they follow the same
    // lifetime.
    vm.list.bindShortcutEvents(this, customOnHideDisposable)
    // skip(1) drops the first emission, so subscribing does not start a fetch by itself. Each
    // later sort change refetches.
    vm.sortType.selected.skip(1).subscribe {
      launch {
        vm.fetchWithCache(screenId)
      }
    }.addTo(customOnHideDisposable)

    // The first emission is skipped too. Only a later logout clears the list.
    loginSessionHolder.loginState.distinctUntilChanged().skip(1).subscribe { loggedIn ->
      if (!loggedIn) {
        vm.list.clear()
      }
    }.addTo(customOnHideDisposable)
    // The check waits for the fetch, because both run in the same coroutine. If the stock is fixed
    // and the view model is then invalid, the validation alert is shown.
    if (loginSessionHolder.isLoggedIn) {
      launch {
        vm.fetchWithCache(screenId)
        if (vm.isStockFixed && !vm.isValid()) {
          validationErrorCallbackHandler.dispatchCurrent(activity)
        }
      }
    } else {
      // A logged-out user sees an empty list, not the data from the last session.
      vm.list.clear()
    }
  }

  /**
   * Does nothing when no stream is queued.
   */
  fun rebindPendingSelection() {
    val query = pendingSelection ?: return

    applyPendingSelection(query)
  }

  /** The sticky header mixin. */
  internal val stickyHeader: StickyHeaderMixin get() = stickyHeaderMixin

  /** Runs [block] as an API task that shows the loading display. */
  internal fun launch(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = withLoading(block = block)

  /** Runs [block] as an API task in [scope] (the swipe refresh's), with or without the loading display. */
  internal fun launchWithScope(scope: kotlinx.coroutines.CoroutineScope, isShowLoading: Boolean,
                               block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
    withLoadingDeferred(scope, showLoading = isShowLoading, block = block)

  /** The same as [launchWithScope]. */
  internal fun requestApi(scope: kotlinx.coroutines.CoroutineScope, showProgress: Boolean,
                          block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) =
    launchWithScope(scope, showProgress, block)

  /**
   * Replays a visibility change queued before the view existed: becoming visible reloads the list.
   */
  private fun applyPendingSelection(query: Observable<Boolean>) {
    // The field is cleared before subscribing, so a later call to rebindPendingSelection does not
    // subscribe to the same stream again.
    pendingSelection = null
    // Only true values trigger a cached fetch, and false values are ignored. The subscription ends
    // with disposeBag.
    query.filter { it }.subscribe {
      launch { vm.fetchWithCache(screenId) }
    }.addTo(disposeBag)
  }

  /**
   * Companion functions can read the private configModalId and the screenId of a given instance,
   * so code outside the class reaches them through here.
   */
  companion object {
    /** The id the config modal reports back under. */
    internal fun getConfigModalId(fragment: StockBalanceListFragment): String = fragment.configModalId

    /** The screen id the fragment's requests go out under. */
    internal fun screenIdOf(fragment: StockBalanceListFragment): ScreenId = fragment.screenId
  }
}
