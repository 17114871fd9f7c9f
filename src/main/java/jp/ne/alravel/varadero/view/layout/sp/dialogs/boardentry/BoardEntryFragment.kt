/*
 * A semi-modal sheet that lets the user pick an order price, a trigger price and a reserved price
 * from a stock's order board, and then hand them back. onActivityCreated reads a BoardEntryRequest
 * from the router arguments and passes it to the view model. The content stacks stock info, the
 * board and a row of selected values, with each visibility and text bound to view-model streams
 * that are disposed with the view. onResume starts price polling, and once the pending layout
 * finishes, the board's panels are bound to the price subjects. Confirming returns a
 * BoardEntryResponse built from the subjects' current values.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.boardentry

import android.os.Bundle
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.enums.OrderConditionType
import jp.ne.alravel.varadero.enums.OrderPriceType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.view.components.board.BoardUI
import jp.ne.alravel.varadero.view.components.modal.ProjectSemiModalFragment
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoUIForPosition
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginAll
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.getLgViewId
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.addLabel3XsRes
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import java.io.Serializable
import java.math.BigDecimal
import simplex.laguna.ui.style.styles.centerText
import simplex.laguna.ui.style.extend

/**
 * The clear button only dismisses the sheet, while confirmPayload supplies the result that a
 * confirm hands back.
 */
class BoardEntryFragment : ProjectSemiModalFragment(), ResultHandler {
  /**
   * Input arrives in the arguments Bundle under "lgRouterParam" → "param", so it must stay
   * Serializable. Its nullable stock and prices reach vm.applyRequest as they are.
   */
  data class BoardEntryRequest(
      val stock: Stock?,
      val orderViewType: OrderViewType,
      val orderConditionType: OrderConditionType,
      val orderPriceType: OrderPriceType,
      val price: BigDecimal?,
      val triggerPrice: BigDecimal?,
      val reservedPrice: BigDecimal?,
      val isPtsjMarketType: Boolean
  ) : Serializable
  /**
   * Built by confirmPayload from the view model's subjects. The price fields are nullable because
   * a subject may hold no value, for example a market order with no price chosen.
   */
  data class BoardEntryResponse(
      val price: BigDecimal?,
      val triggerPrice: BigDecimal?,
      val reservedPrice: BigDecimal?,
      val orderPriceType: OrderPriceType
  ): Serializable

  /**
   * The one view model shared by every binding here, by the stock info (through its subjects) and
   * by the board through bindBoardEntryViewModel.
   */
  val vm by newInstance { BoardEntryViewModel(kodein) }
  override lateinit var pollingSubscriberMixin: PollingErrorMixin
  /**
   * Assigned in buildBoardView during layoutContentView. completedInitialDisplay reads it, so that
   * method must not run before the content is laid out, or the lateinit access throws.
   */
  lateinit var boardView: UiHostView<BoardUI>

  /**
   * Shared by the price, trigger and reserved cells; each cell then merges its own background
   * colour on top.
   */
  private val selectedValueCellStyle = styleOf {
    flexDirection = YogaFlexDirection.ROW
    paddingHorizontal = it.dp(16)
    paddingVertical = it.dp(7)
  }
  private val selectedValueLabelStyle = styleOf {
    colorAttr = R.attr.lg_color_primary_invert
  }

  /**
   * A 24×35 dp centred tap target that holds the two stacked price-type icons.
   */
  private val marketPriceButtonStyle = styleOf {
    alignItems = YogaAlign.CENTER
    justifyContent = YogaJustify.CENTER
    width = it.dp(24)
    height = it.dp(35)
  }

  private val marketPriceButtonIconStyle = styleOf {
    width = it.dp(25)
    height = it.dp(25)
  }

  /**
   * Returning the full available height makes the sheet as tall as it can be; the flexGrow calls
   * below divide that height.
   */
  override val contentHeight: Int
    get() = availableHeight

  /**
   * Read when the sheet is confirmed. someValue is used for the order price type because the
   * response field is non-null, unlike the three prices taken with optionalValue.
   */
  override val confirmPayload: Any
    get() = BoardEntryResponse(
        price = vm.priceSubject.optionalValue,
        triggerPrice = vm.triggerPriceSubject.optionalValue,
        reservedPrice = vm.reservedPriceSubject.optionalValue,
        orderPriceType = vm.getOrderPriceTypeSubject().someValue
    )

  /**
   * Passed through getLgViewId in buildBoardView, so the board's scroll view gets the same ID each
   * time the view is built.
   */
  private val scrollViewId = "boardView.scrollView"

  /**
   * The sheet sits 47 dp above the bottom, can be dismissed by the user, and labels its clear
   * button "cancel".
   */
  init {
    bottomMarginDp = 47f
    isDismissible = true
    clearButtonLabel = R.string.lg_ui_common_cancel
  }

  /**
   * Wraps a BoardUI in a UiHostView inside a flexing container and keeps the host in boardView for
   * the later bindings in completedInitialDisplay.
   */
  private fun buildBoardView(layout: ViewManager) {
    val container = YogaLayout(ViewBuilder.getContext(layout))
    container.getYogaNode().flattenAllowed = true
    container.mergeStyle(null)
    // The board's scroll view is 0 high and flexes (BoardUI): the board and its host take the sheet's height left beside
    // the stock info and the value row, as on the quote page (a growing stock info left the board a 35 px sliver).
    container.flexGrow()
    container.applyMarginAll()
    container.applyPaddingTop()

    // The board gets 40 dp padding with 30 dp at the bottom; isFuture is passed as true.
    val boardUi = BoardUI(
        padding = container.context.dp(40),
        paddingBottom = container.context.dp(30),
        isFuture = true
    )
    val host = UiHostView(ViewBuilder.getContext(container), boardUi)
    host.getYogaNode().flattenAllowed = true
    host.applyMarginAll()
    host.flexGrow()
    // 板のスクロールビューに固定の ID を振る
    host.ui.scrollViewOrFail.id = getLgViewId(scrollViewId)
    ViewBuilder.addView(container, host)
    // Stored before the container is attached, so boardView is set once this method returns.
    boardView = host
    ViewBuilder.addView(layout, container)
  }

  /**
   * Builds a 49 dp row of three cells for price, trigger and reserved. Which cells show depends on
   * view-model streams, so the row holds one, two or three visible cells depending on the order
   * condition.
   */
  private fun layoutValues(layout: ViewManager) {
    val row = RowContainer(ViewBuilder.getContext(layout))
    row.getYogaNode().flattenAllowed = true
    row.mergeStyle(null)
    row.applyHeight(row.context.dp(49))

    // 注文価格
    val priceCell = ColumnView(ViewBuilder.getContext(row))
    priceCell.getYogaNode().flattenAllowed = true
    priceCell.mergeStyle(selectedValueCellStyle)
    priceCell.mergeStyleWith { backgroundColorAttr = R.attr.lg_color_chart_board_order_price }
    // The price cell is visible only while getNotTriggerStream emits true.
    vm.getNotTriggerStream()
        .subscribe(priceCell.yogaVisibility())
        .addTo(destroyViewDisposables)

    val priceColumn = ColumnView(ViewBuilder.getContext(priceCell))
    priceColumn.getYogaNode().flattenAllowed = true
    priceColumn.mergeStyle(null)
    priceColumn.addLabel3XsRes(R.string.board_entry_label_price, selectedValueLabelStyle)

    // Centred size-5 text, combined with a bold size-7 variant of the invert-coloured label style.
    val priceLabelStyle = styleOfAll(
        LabelStyle.centerText,
        LabelStyle.size5,
        styleOfAll(LabelStyle.size7, selectedValueLabelStyle.extend(LabelStyle.fontBold))
    )
    val priceText = AppCompatTextView(ViewBuilder.getContext(priceColumn))
    priceText.getYogaNode().flattenAllowed = true
    priceText.mergeStyle(priceLabelStyle)
    priceText.isHorizontalScrollBarEnabled = false
    priceText.isVerticalScrollBarEnabled = false
    priceText.mergeStyleWith { flexShrink = 1F }
    priceText.setAutoResizeEnable(true)
    // The stock stream is supplied so that the price is formatted with the stock's price steps in
    // variable fraction mode.
    val formattedPrice = vm.priceSubject.stockPriceFormat(vm.stockSubject, fractionType = FractionType.VARIABLE)
    // combineLatest shows nothing until both streams have emitted once. When normalMarketStream is
    // true, the cell shows the "market price" string instead of a number; when it is false with a
    // price of 1500, it shows 1500 formatted for the stock.
    Observables.combineLatest(vm.normalMarketStream, formattedPrice)
        .map {
          if (it.first) priceText.context.getString(R.string.board_entry_label_market_price) else it.second
        }
        .subscribe(priceText.text())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(priceColumn, priceText)
    ViewBuilder.addView(priceCell, priceColumn)

    // 成行・指値の切り替えボタン
    val priceTypeButton = MaskedFrameLayout(ViewBuilder.getContext(priceCell))
    priceTypeButton.getYogaNode().flattenAllowed = true
    priceTypeButton.mergeStyle(marketPriceButtonStyle)
    // The price-type toggle appears only while enableMarketPriceSelection emits true.
    vm.enableMarketPriceSelection
        .subscribe(priceTypeButton.yogaVisibility())
        .addTo(destroyViewDisposables)

    val limitPriceIconName = VaraderoFontIcons.Icon.VR_LIMIT_PRICE.name
    val noneMarketIcon = AppCompatTextView(ViewBuilder.getContext(priceTypeButton))
    noneMarketIcon.getYogaNode().flattenAllowed = true
    noneMarketIcon.mergeStyle(styleOfAll(LabelStyle.centerText, LabelStyle.size5, null))
    noneMarketIcon.isHorizontalScrollBarEnabled = false
    noneMarketIcon.isVerticalScrollBarEnabled = false
    noneMarketIcon.mergeStyleWith {
      fontSize = noneMarketIcon.context.dp(24)
      colorAttr = R.attr.lg_color_primary_invert
    }
    // The limit-price icon is visible while normalMarketStream is true, and the market-price icon
    // below uses the negated stream. At any moment exactly one of the two shows.
    vm.normalMarketStream
        .subscribe(noneMarketIcon.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(priceTypeButton, noneMarketIcon)
    noneMarketIcon.setIconicsText("{$limitPriceIconName}")

    val marketPriceIconName = VaraderoFontIcons.Icon.VR_MARKET_PRICE.name
    val marketIcon = AppCompatTextView(ViewBuilder.getContext(priceTypeButton))
    marketIcon.getYogaNode().flattenAllowed = true
    marketIcon.mergeStyle(styleOfAll(LabelStyle.centerText, LabelStyle.size5, null))
    marketIcon.isHorizontalScrollBarEnabled = false
    marketIcon.isVerticalScrollBarEnabled = false
    marketIcon.mergeStyleWith {
      fontSize = marketIcon.context.dp(24)
      colorAttr = R.attr.lg_color_primary_invert
    }
    vm.normalMarketStream.not()
        .subscribe(marketIcon.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(priceTypeButton, marketIcon)
    marketIcon.setIconicsText("{$marketPriceIconName}")

    // exclusiveOnClick wraps the toggle. The reserved cell's button calls the same
    // toggleOrderPriceType, so both buttons change one shared order price type.
    priceTypeButton.exclusiveOnClick { vm.toggleOrderPriceType() }
    ViewBuilder.addView(priceCell, priceTypeButton)
    ViewBuilder.addView(row, priceCell)

    // トリガー価格
    val triggerCell = ColumnView(ViewBuilder.getContext(row))
    triggerCell.getYogaNode().flattenAllowed = true
    triggerCell.mergeStyle(selectedValueCellStyle)
    triggerCell.mergeStyleWith { backgroundColorAttr = R.attr.lg_color_chart_board_trigger_price }
    // The trigger cell is visible only while getNormalConditionStream emits true.
    vm.getNormalConditionStream()
        .subscribe(triggerCell.yogaVisibility())
        .addTo(destroyViewDisposables)

    val triggerColumn = ColumnView(ViewBuilder.getContext(triggerCell))
    triggerColumn.getYogaNode().flattenAllowed = true
    triggerColumn.mergeStyle(null)
    triggerColumn.addLabel3XsRes(R.string.board_entry_label_trigger, selectedValueLabelStyle)

    val triggerLabelStyle = styleOfAll(
        LabelStyle.centerText,
        LabelStyle.size5,
        styleOfAll(LabelStyle.size7, selectedValueLabelStyle.extend(LabelStyle.fontBold))
    )
    val triggerText = AppCompatTextView(ViewBuilder.getContext(triggerColumn))
    triggerText.getYogaNode().flattenAllowed = true
    triggerText.mergeStyle(triggerLabelStyle)
    triggerText.isHorizontalScrollBarEnabled = false
    triggerText.isVerticalScrollBarEnabled = false
    triggerText.setAutoResizeEnable(true)
    // Unlike the price and reserved cells, the trigger cell never swaps in the market-price label;
    // it always shows the formatted trigger price, through textWithLayout.
    vm.triggerPriceSubject.stockPriceFormat(vm.stockSubject, fractionType = FractionType.VARIABLE)
        .subscribe(triggerText.textWithLayout())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(triggerColumn, triggerText)
    ViewBuilder.addView(triggerCell, triggerColumn)
    ViewBuilder.addView(row, triggerCell)

    // 予約価格
    val reservedCell = ColumnView(ViewBuilder.getContext(row))
    reservedCell.getYogaNode().flattenAllowed = true
    reservedCell.mergeStyle(selectedValueCellStyle)
    reservedCell.mergeStyleWith { backgroundColorAttr = R.attr.lg_color_chart_board_reservation_price }
    // The reserved cell is visible only while getNotNormalStream emits true.
    vm.getNotNormalStream()
        .subscribe(reservedCell.yogaVisibility())
        .addTo(destroyViewDisposables)

    val reservedColumn = ColumnView(ViewBuilder.getContext(reservedCell))
    reservedColumn.getYogaNode().flattenAllowed = true
    reservedColumn.mergeStyle(null)
    reservedColumn.addLabel3XsRes(R.string.board_entry_label_reserved, selectedValueLabelStyle)

    val reservedLabelStyle = styleOfAll(
        LabelStyle.centerText,
        LabelStyle.size5,
        styleOfAll(LabelStyle.size7, selectedValueLabelStyle.extend(LabelStyle.fontBold))
    )
    val reservedText = AppCompatTextView(ViewBuilder.getContext(reservedColumn))
    reservedText.getYogaNode().flattenAllowed = true
    reservedText.mergeStyle(reservedLabelStyle)
    reservedText.isHorizontalScrollBarEnabled = false
    reservedText.isVerticalScrollBarEnabled = false
    reservedText.mergeStyleWith { flexShrink = 1F }
    reservedText.setAutoResizeEnable(true)
    val formattedReservedPrice =
        vm.reservedPriceSubject.stockPriceFormat(vm.stockSubject, fractionType = FractionType.VARIABLE)
    // Mirrors the price cell but keys off nonNormalMarketStream: true shows the "market price"
    // string, and false shows the formatted reserved price.
    Observables.combineLatest(vm.nonNormalMarketStream, formattedReservedPrice)
        .map {
          if (it.first) reservedText.context.getString(R.string.board_entry_label_market_price) else it.second
        }
        .subscribe(reservedText.text())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(reservedColumn, reservedText)
    ViewBuilder.addView(reservedCell, reservedColumn)

    // This button has no enableMarketPriceSelection binding. Its visibility depends only on the
    // PTS market flag bound below.
    val reservedPriceTypeButton = MaskedFrameLayout(ViewBuilder.getContext(reservedCell))
    reservedPriceTypeButton.getYogaNode().flattenAllowed = true
    reservedPriceTypeButton.mergeStyle(marketPriceButtonStyle)

    val reservedLimitPriceIconName = VaraderoFontIcons.Icon.VR_LIMIT_PRICE.name
    val reservedNoneMarketIcon = AppCompatTextView(ViewBuilder.getContext(reservedPriceTypeButton))
    reservedNoneMarketIcon.getYogaNode().flattenAllowed = true
    reservedNoneMarketIcon.mergeStyle(styleOfAll(LabelStyle.centerText, LabelStyle.size5, null))
    reservedNoneMarketIcon.isHorizontalScrollBarEnabled = false
    reservedNoneMarketIcon.isVerticalScrollBarEnabled = false
    reservedNoneMarketIcon.mergeStyleWith {
      fontSize = reservedNoneMarketIcon.context.dp(24)
      colorAttr = R.attr.lg_color_primary_invert
    }
    // The icons follow nonNormalMarketStream the same way the price cell's icons follow
    // normalMarketStream, so exactly one of the two is visible.
    vm.nonNormalMarketStream
        .subscribe(reservedNoneMarketIcon.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(reservedPriceTypeButton, reservedNoneMarketIcon)
    reservedNoneMarketIcon.setIconicsText("{$reservedLimitPriceIconName}")

    val reservedMarketPriceIconName = VaraderoFontIcons.Icon.VR_MARKET_PRICE.name
    val reservedMarketIcon = AppCompatTextView(ViewBuilder.getContext(reservedPriceTypeButton))
    reservedMarketIcon.getYogaNode().flattenAllowed = true
    reservedMarketIcon.mergeStyle(styleOfAll(LabelStyle.centerText, LabelStyle.size5, null))
    reservedMarketIcon.isHorizontalScrollBarEnabled = false
    reservedMarketIcon.isVerticalScrollBarEnabled = false
    reservedMarketIcon.mergeStyleWith {
      fontSize = reservedMarketIcon.context.dp(24)
      colorAttr = R.attr.lg_color_primary_invert
    }
    vm.nonNormalMarketStream.not()
        .subscribe(reservedMarketIcon.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(reservedPriceTypeButton, reservedMarketIcon)
    reservedMarketIcon.setIconicsText("{$reservedMarketPriceIconName}")

    reservedPriceTypeButton.exclusiveOnClick { vm.toggleOrderPriceType() }
    // Hidden while getPtsjMarketSubject is true, so a PTS request cannot switch the reserved price
    // between market and limit.
    vm.getPtsjMarketSubject().not()
        .subscribe(reservedPriceTypeButton.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(reservedCell, reservedPriceTypeButton)
    ViewBuilder.addView(row, reservedCell)

    ViewBuilder.addView(layout, row)
  }

  /**
   * Cancels by dismissing; confirmPayload is not read on this path.
   */
  override fun onClearClicked() {
    dismiss()
  }

  /**
   * The order of the addView calls sets the vertical order: stock info on top, then the board,
   * then the value row. Header and footer take what they need, and the flexGrow on this layout
   * gives the body the rest.
   */
  override fun ViewManager.layoutContentView(): YogaLayout {
    val layout = YogaLayout(ViewBuilder.getContext(this))
    layout.getYogaNode().flattenAllowed = true
    layout.mergeStyle(null)
    layout.applyMarginAll()
    // The sheet is availableHeight high (contentHeight): the body fills what header and footer leave.
    layout.flexGrow()

    val stockInfoHost = UiHostView(ViewBuilder.getContext(layout), StockInfoUIForPosition())
    stockInfoHost.getYogaNode().flattenAllowed = true
    // The stock info is fed from the same stock and stock-price subjects that the board and the
    // value formatting use, so all three update together.
    stockInfoHost.ui.vm.bindStockInputs(vm.stockSubject, vm.stockPriceSubject)
    ViewBuilder.addView(layout, stockInfoHost)

    // The board must be built here, before completedInitialDisplay, because that method reads
    // boardView.
    buildBoardView(layout)

    layoutValues(layout)

    ViewBuilder.addView(this, layout)
    return layout
  }

  /**
   * The header holds only the swipe bar.
   */
  override fun ViewManager.layoutHeader(): YogaLayout {
    val header = YogaLayout(ViewBuilder.getContext(this))
    header.getYogaNode().flattenAllowed = true
    header.mergeStyle(null)

    header.layoutSwipeBar()
    ViewBuilder.addView(this, header)
    return header
  }

  /**
   * The safe casts mean that missing or mistyped arguments give a null request rather than an
   * exception, and applyRequest is called either way. The request is applied before
   * registerRxStateViewModel.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val param = arguments?.getSerializable("lgRouterParam") as? Map<*, *>
    val request = param?.get("param") as? BoardEntryRequest

    vm.applyRequest(request)
    registerRxStateViewModel(vm)
  }

  /**
   * Sets up the polling-error mixin and records a screen view under the board-entry tracking
   * title.
   */
  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)

    usePollingSubscriberMixin()
    useTrackScreenView(kodein, getString(R.string.tracking_title_board_entry))
  }

  /**
   * On each resume, starts the stock price view model. Under the "waitPolling" loading key, it
   * enables polling and subscribes without the second-flag option. Polling errors are bound until
   * pause, because pauseDisposables clears them.
   */
  override fun onResume() {
    super.onResume()

    with(vm.stockPriceSubscribeViewModel) {
      start()
      withLoading(key = "waitPolling") {
        setPolling(true)
        withSubscribePolling(subscribe(subscribedKey, false))
      }
      bindToPollingError(this)
          .addTo(pauseDisposables)
    }
  }

  /**
   * Runs once the pending layout completes, which is when boardView is guaranteed to be set.
   */
  override fun onPendingLayout() = completedInitialDisplay()

  /**
   * Binds the board to the view model first. Then it ties the three panel view models' ask()
   * values to the price, trigger and reserved subjects, so picking on the board feeds the value
   * row and confirmPayload.
   */
  fun completedInitialDisplay() {
    boardView.ui.bindBoardEntryViewModel(vm)

    boardView.ui.viewModel.bPanelVm().ask().bind(vm.priceSubject)
    boardView.ui.viewModel.gPanelVm().ask().bind(vm.triggerPriceSubject)
    boardView.ui.viewModel.dPanelVm().ask().bind(vm.reservedPriceSubject)

    // Centres the board's scroll on the current price level.
    boardView.ui.scrollToCenter()
    // The board's own subscriptions are disposed together with this fragment's view.
    destroyViewDisposables.add(boardView.ui.disposables)

    // 現在値を流し直して表示を更新する
    launchInMainScope {
      vm.stockPriceSubject.onNextOptional(vm.stockPriceSubject.optionalValue)
    }
  }
}
