/*
 * Builds the execution detail screen for one order in code: a stock summary fixed at the top, then
 * a scroll view holding order info, execution details, two sections shown only for margin close
 * orders (expenses and closed positions), and an execution history table. onCreate reads the
 * stock, order number and trade type from the router arguments and passes them to the ViewModel
 * through publishOrder; onResume starts stock price polling and launches fetchExecutionDetail.
 * Every value label subscribes to an Observable from the ViewModel, so text appears whenever the
 * subjects emit, not when the views are created. Alternative layouts (stock or new margin versus
 * margin close, SOR versus normal) are all built at once and switched with yogaVisibility.
 * Section-level bindings go into destroyViewDisposables, while bindings made for individual list
 * rows go into the bags held in executionRowDisposables and closePositionRowDisposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import simplex.laguna.ui.style.invoke
import simplex.laguna.application.mixin.launchApi
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaOverflow
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dto.IQH78ElementExecutionInfo
import jp.ne.alravel.varadero.dto.RefundExecDetailInformation
import jp.ne.alravel.varadero.dto.RefundExecMrgDeliveredInformation
import jp.ne.alravel.varadero.dto.extensions.applyTM
import jp.ne.alravel.varadero.dto.extensions.correctReservePrice
import jp.ne.alravel.varadero.dto.extensions.execNominal
import jp.ne.alravel.varadero.dto.extensions.executionInfoList
import jp.ne.alravel.varadero.dto.extensions.orderPrice
import jp.ne.alravel.varadero.dto.extensions.orderQuantity
import jp.ne.alravel.varadero.dto.extensions.refundConsumptionTaxSum
import jp.ne.alravel.varadero.dto.extensions.refundDeliveryAmount
import jp.ne.alravel.varadero.dto.extensions.refundDeliveryDate
import jp.ne.alravel.varadero.dto.extensions.refundExecDate
import jp.ne.alravel.varadero.dto.extensions.refundExecInformation
import jp.ne.alravel.varadero.dto.extensions.refundExecMrgDeliveredInformationList
import jp.ne.alravel.varadero.dto.extensions.refundIncomeInterest
import jp.ne.alravel.varadero.dto.extensions.refundManagementCost
import jp.ne.alravel.varadero.dto.extensions.refundPaymentInterest
import jp.ne.alravel.varadero.dto.extensions.refundRegistrationCost
import jp.ne.alravel.varadero.dto.extensions.refundStockLendingCost
import jp.ne.alravel.varadero.dto.extensions.spAccKbn
import jp.ne.alravel.varadero.dto.extensions.stockDeliveryAmount
import jp.ne.alravel.varadero.dto.extensions.stockDeliveryDate
import jp.ne.alravel.varadero.dto.extensions.stockExecDate
import jp.ne.alravel.varadero.dto.extensions.stockExecNetAmount
import jp.ne.alravel.varadero.dto.extensions.stockRewardCommission
import jp.ne.alravel.varadero.dto.extensions.tradeKbn
import jp.ne.alravel.varadero.dto.extensions.triggerPrice
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.TradeType
import jp.ne.alravel.varadero.extensions.rx.isSorOrder
import jp.ne.alravel.varadero.extensions.rx.plColor
import jp.ne.alravel.varadero.extensions.rx.withQuantitySuffix
import jp.ne.alravel.varadero.extensions.rx.withYenSuffix
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.appThemeColorType
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.addListHeaderLabelLeft
import jp.ne.alravel.varadero.view.components.addListHeaderLabelRight
import jp.ne.alravel.varadero.view.components.lgFormCustomRow
import jp.ne.alravel.varadero.view.components.lgFormHelpValueRow
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.components.lgFormValueRow
import jp.ne.alravel.varadero.view.components.stockinfo.StockDetailInfoUI
import jp.ne.alravel.varadero.view.components.symbolprice.subscribeStockPricePolling
import jp.ne.alravel.varadero.view.mixin.PollingErrorMixin
import jp.ne.alravel.varadero.view.mixin.ResultHandler
import jp.ne.alravel.varadero.view.mixin.bindToPollingError
import jp.ne.alravel.varadero.view.mixin.usePollingSubscriberMixin
import jp.ne.alravel.varadero.view.mixin.useTrackScreenView
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.generic.instance
import org.kodein.di.newInstance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.idFor
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.DrawableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.combineStyles
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.caption
import simplex.laguna.ui.style.styles.color
import simplex.laguna.ui.style.styles.compact
import simplex.laguna.ui.style.styles.size
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.IconContainerView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI
import simplex.laguna.ui.views.ObservableScrollView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.bindChildren
import simplex.laguna.ui.views.lgSpace
import simplex.laguna.ui.containers.FitSizeLayout as RootYogaLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.style.styles.container
import jp.ne.alravel.varadero.view.components.loadingState

/**
 * Fragment that lays out the execution detail screen in code and drives it from
 * ExecutionDetailViewModel; as a ResultHandler it exposes pollingSubscriberMixin, which the
 * polling error helpers used in onResume work with.
 */
class ExecutionDetailFragment : BaseFragment(), ResultHandler {

  /**
   * Declared lateinit, so reading it before it has been assigned throws
   * UninitializedPropertyAccessException; onLoadState calls usePollingSubscriberMixin before
   * onResume binds polling errors.
   */
  override lateinit var pollingSubscriberMixin: PollingErrorMixin

  init {
    val screenId = ScreenId.T123
  }

  /**
   * ViewModel created with this fragment's kodein; every layout method subscribes to its subjects,
   * onCreate feeds it the order through publishOrder, and onResume asks it to fetch the execution
   * detail.
   */
  val vm: ExecutionDetailViewModel by newInstance { ExecutionDetailViewModel(kodein) }

  /**
   * Starts as an empty bag and is replaced by the rowBag that bindChildren passes in each time the
   * execution list is rebuilt; every subscription made inside layoutExecutionHistoryRow is added
   * to whichever bag this field holds at that moment.
   */
  private var executionRowDisposables = CompositeDisposable()

  /**
   * Same pattern as executionRowDisposables, but for the closed position list:
   * layoutClosePositionInfo stores each rowBag here and layoutClosePositionInfoRow adds its
   * bindings to it.
   */
  private var closePositionRowDisposables = CompositeDisposable()

  // region layout
  private fun layoutExecutionDetails(manager: ViewManager) {
    // Builds the execution details section: a header followed by two alternative containers, one
    // filled for stock or new margin orders and one for margin close orders. Both containers are
    // always created and each shows only while its own ViewModel flag is true, so if neither flag
    // is true the section shows its header alone.
    val section = YogaLayout(ViewBuilder.getContext(manager))
    section.yogaNode.flattenAllowed = true
    section.mergeStyle(null)
    // The block assumes the header's first child is a TextView and turns on auto-resize for the
    // title; if the header helper ever put a different view first, this cast would throw
    // ClassCastException.
    section.lgFormSectionHeader(R.string.execution_detail_divider_execution_details, titleLabelStyle) {
      (getChildAt(0) as TextView).setAutoResizeEnable(true)
    }
    // layout for stock or margin new
    val stockOrMarginNewContainer = YogaLayout(ViewBuilder.getContext(section))
    stockOrMarginNewContainer.yogaNode.flattenAllowed = true
    stockOrMarginNewContainer.mergeStyle(null)
    layoutExecutionDetailForStockOrMarginNew(stockOrMarginNewContainer)
    // Shows the stock or new margin rows only while isStockOrMarginNewOrder emits true; the
    // subscription lives in destroyViewDisposables, so it lasts as long as the view.
    vm.isStockOrMarginNewOrder.subscribe(stockOrMarginNewContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(section, stockOrMarginNewContainer)
    // layout for margin close
    val marginCloseContainer = YogaLayout(ViewBuilder.getContext(section))
    marginCloseContainer.yogaNode.flattenAllowed = true
    marginCloseContainer.mergeStyle(null)
    layoutExecutionDetailForMarginClose(marginCloseContainer)
    // The margin close rows follow isMarginCloseOrder, the same flag that shows the expense and
    // closed position sections further down the screen.
    vm.isMarginCloseOrder.subscribe(marginCloseContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(section, marginCloseContainer)
    ViewBuilder.addView(manager, section)
  }

  /**
   * Builds the execution history section: a header, two alternative column headers (SOR and
   * normal), and a list container whose rows are rebuilt from executionInfoList. Column widths
   * here must match those in layoutExecutionHistoryRow, or header labels and values no longer line
   * up.
   */
  private fun layoutExecutionHistory(manager: ViewManager) {
    val section = YogaLayout(ViewBuilder.getContext(manager))
    section.yogaNode.flattenAllowed = true
    section.mergeStyle(null)
    section.lgFormSectionHeader(R.string.execution_detail_divider_execution_history, titleLabelStyle)
    // header for SOR orders
    val sorContainer = YogaLayout(ViewBuilder.getContext(section))
    sorContainer.yogaNode.flattenAllowed = true
    sorContainer.mergeStyle(null)
    // The SOR header is visible only while isSorOrder emits true; the normal header below
    // subscribes to the negated stream, so for any emitted value exactly one of the two headers is
    // shown.
    vm.orderDetailSubject.isSorOrder().subscribe(sorContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    layoutExecutionHistoryForSor(sorContainer)
    ViewBuilder.addView(section, sorContainer)
    // header for normal orders
    val normalContainer = YogaLayout(ViewBuilder.getContext(section))
    normalContainer.yogaNode.flattenAllowed = true
    normalContainer.mergeStyle(null)
    // not() inverts the same isSorOrder stream used above, keeping the two headers mutually
    // exclusive.
    vm.orderDetailSubject.isSorOrder().not()
        .subscribe(normalContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    layoutExecutionHistoryForNormal(normalContainer)
    ViewBuilder.addView(section, normalContainer)
    // execution rows
    val listStyle = FormComponentStyle.groupContainer()
    val listContainer = YogaLayout(ViewBuilder.getContext(section))
    listContainer.yogaNode.flattenAllowed = true
    listContainer.mergeStyle(listStyle)
    // bindChildren runs this block with the current list value and a fresh rowBag; the block
    // builds one row per execution, or a single placeholder cell when the list is missing or
    // empty.
    listContainer.bindChildren(vm.orderDetailSubject.executionInfoList()) { executionList: RxOptional<List<IQH78ElementExecutionInfo>>, rowBag ->
      executionRowDisposables = rowBag
      // A null list is treated as empty, so a missing value and an empty list both lead to the
      // no-data cell.
      val executions = executionList.value ?: emptyList()
      if (executions.isNotEmpty()) {
        executions.forEachIndexed { index, info ->
          val isLast = index + 1 == executions.size
          // Passes !isLast as isDivide, so every row but the last keeps its bottom border.
          layoutExecutionHistoryRow(this, info, !isLast)
        }
      } else {
        // Placeholder with no content; noDataCellStyle gives it a 64dp minimum height, the same as
        // the minimum height of a history row.
        val noDataCell = YogaLayout(ViewBuilder.getContext(this))
        noDataCell.yogaNode.flattenAllowed = true
        noDataCell.mergeStyle(null)
        noDataCell.mergeStyle(noDataCellStyle)
        ViewBuilder.addView(this, noDataCell)
      }
    }.addTo(destroyViewDisposables)
    ViewBuilder.addView(section, listContainer)
    ViewBuilder.addView(manager, section)
  }

  /**
   * Column header for normal orders: a fixed-width date column and two growing columns for amount
   * and price, matching the three columns of the normal row in layoutExecutionHistoryRow.
   */
  private fun layoutExecutionHistoryForNormal(manager: ViewManager) {
    val headerStyle = ListStyle.HeaderContainer.defaultStyle
    val header = RowContainer(ViewBuilder.getContext(manager))
    header.yogaNode.flattenAllowed = true
    header.mergeStyle(headerStyle)
    header.mergeStyleWith {
      // Uses the same VNViewStyle.horizontalPadding as the rows, so header and row columns start
      // at the same offset.
      paddingHorizontal = header.context.dip(VNViewStyle.horizontalPadding())
    }
    // TradeDatetime
    val fixedColumnWidth = header.context.dip(96.0f)
    val fixedWidthStyle = styleOf { width = fixedColumnWidth }
    val fixedColumnStyle = combineStyles(ListStyle.Column.defaultStyle, fixedWidthStyle)
    val dateColumn = YogaLayout(ViewBuilder.getContext(header))
    dateColumn.yogaNode.flattenAllowed = true
    dateColumn.mergeStyle(fixedColumnStyle)
    val dateCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    dateCell.yogaNode.flattenAllowed = true
    dateCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    dateCell.addListHeaderLabelLeft(getString(R.string.execution_detail_table_header_exec_datetime))
    ViewBuilder.addView(dateColumn, dateCell)
    ViewBuilder.addView(header, dateColumn)
    // Amount
    val amountFlexStyle = styleOf { flexGrow = 1.0f }
    val amountColumnStyle = combineStyles(ListStyle.Column.defaultStyle, amountFlexStyle)
    val amountColumn = ColumnView(ViewBuilder.getContext(header))
    amountColumn.yogaNode.flattenAllowed = true
    amountColumn.mergeStyle(amountColumnStyle)
    val amountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
    amountCell.yogaNode.flattenAllowed = true
    amountCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    amountCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_amount))
    ViewBuilder.addView(amountColumn, amountCell)
    ViewBuilder.addView(header, amountColumn)
    // Price
    val priceFlexStyle = styleOf { flexGrow = 1.0f }
    val priceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, priceFlexStyle)
    val priceColumn = ColumnView(ViewBuilder.getContext(header))
    priceColumn.yogaNode.flattenAllowed = true
    priceColumn.mergeStyle(priceColumnStyle)
    val priceCell = YogaLayout(ViewBuilder.getContext(priceColumn))
    priceCell.yogaNode.flattenAllowed = true
    priceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    priceCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_price))
    ViewBuilder.addView(priceColumn, priceCell)
    ViewBuilder.addView(header, priceColumn)
    ViewBuilder.addView(manager, header)
  }

  /**
   * Column header for SOR orders: four columns, each stacking two header cells, for date and TSE
   * price, amount and correct amount, price and reward commission, and type and correct price. The
   * SOR row in layoutExecutionHistoryRow uses the same fixed date column and three growing
   * columns, so values line up with these headers position by position.
   */
  private fun layoutExecutionHistoryForSor(manager: ViewManager) {
    val headerStyle = ListStyle.HeaderContainer.defaultStyle
    val header = RowContainer(ViewBuilder.getContext(manager))
    header.yogaNode.flattenAllowed = true
    header.mergeStyle(headerStyle)
    header.mergeStyleWith {
      paddingHorizontal = header.context.dip(VNViewStyle.horizontalPadding())
    }
    // TradeDatetime / TSE Market Price
    val fixedColumnWidth = header.context.dip(96.0f)
    val fixedWidthStyle = styleOf { width = fixedColumnWidth }
    val fixedColumnStyle = combineStyles(ListStyle.Column.defaultStyle, fixedWidthStyle)
    val dateColumn = YogaLayout(ViewBuilder.getContext(header))
    dateColumn.yogaNode.flattenAllowed = true
    dateColumn.mergeStyle(fixedColumnStyle)
    val dateCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    dateCell.yogaNode.flattenAllowed = true
    dateCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    dateCell.addListHeaderLabelLeft(getString(R.string.execution_detail_table_header_exec_datetime))
    ViewBuilder.addView(dateColumn, dateCell)
    val tsePriceCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    tsePriceCell.yogaNode.flattenAllowed = true
    tsePriceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    // The second cell in the date column is right-aligned, while the date label above it is
    // left-aligned.
    tsePriceCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_tse_price))
    ViewBuilder.addView(dateColumn, tsePriceCell)
    ViewBuilder.addView(header, dateColumn)
    // Amount / Correct Amount
    val amountFlexStyle = styleOf { flexGrow = 1.0f }
    val amountColumnStyle = combineStyles(ListStyle.Column.defaultStyle, amountFlexStyle)
    val amountColumn = ColumnView(ViewBuilder.getContext(header))
    amountColumn.yogaNode.flattenAllowed = true
    amountColumn.mergeStyle(amountColumnStyle)
    val amountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
    amountCell.yogaNode.flattenAllowed = true
    amountCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    amountCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_amount))
    ViewBuilder.addView(amountColumn, amountCell)
    val correctAmountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
    correctAmountCell.yogaNode.flattenAllowed = true
    correctAmountCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    correctAmountCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_correct_amount))
    ViewBuilder.addView(amountColumn, correctAmountCell)
    ViewBuilder.addView(header, amountColumn)
    // Price / Reward Commission
    val priceFlexStyle = styleOf { flexGrow = 1.0f }
    val priceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, priceFlexStyle)
    val priceColumn = ColumnView(ViewBuilder.getContext(header))
    priceColumn.yogaNode.flattenAllowed = true
    priceColumn.mergeStyle(priceColumnStyle)
    val priceCell = YogaLayout(ViewBuilder.getContext(priceColumn))
    priceCell.yogaNode.flattenAllowed = true
    priceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    priceCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_price))
    ViewBuilder.addView(priceColumn, priceCell)
    val rewardCommissionCell = YogaLayout(ViewBuilder.getContext(priceColumn))
    rewardCommissionCell.yogaNode.flattenAllowed = true
    rewardCommissionCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    rewardCommissionCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_reward_commission))
    ViewBuilder.addView(priceColumn, rewardCommissionCell)
    ViewBuilder.addView(header, priceColumn)
    // Type / Correct Price
    val typeFlexStyle = styleOf { flexGrow = 1.0f }
    val typeColumnStyle = combineStyles(ListStyle.Column.defaultStyle, typeFlexStyle)
    val typeColumn = ColumnView(ViewBuilder.getContext(header))
    typeColumn.yogaNode.flattenAllowed = true
    typeColumn.mergeStyle(typeColumnStyle)
    val typeCell = YogaLayout(ViewBuilder.getContext(typeColumn))
    typeCell.yogaNode.flattenAllowed = true
    typeCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    typeCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_exec_type))
    ViewBuilder.addView(typeColumn, typeCell)
    val correctPriceCell = YogaLayout(ViewBuilder.getContext(typeColumn))
    correctPriceCell.yogaNode.flattenAllowed = true
    correctPriceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    // This cell lays out horizontally and pushes content to the end, so the correct price label
    // and its help icon sit side by side at the right edge of the column.
    correctPriceCell.mergeStyleWith {
      flexDirection = YogaFlexDirection.ROW
      justifyContent = YogaJustify.FLEX_END
    }
    val correctPriceText = getString(R.string.execution_detail_table_header_exec_correct_price)
    val correctPriceSizeStyle = LabelStyle.caption()
    val correctPriceTextStyle = combineStyles(LabelStyle.size(), correctPriceSizeStyle)
    val correctPriceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), correctPriceTextStyle)
    val correctPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(correctPriceCell))
    correctPriceLabel.yogaNode.flattenAllowed = true
    correctPriceLabel.mergeStyle(correctPriceLabelStyle)
    correctPriceLabel.setHorizontalScrollBarEnabled(false)
    correctPriceLabel.setVerticalScrollBarEnabled(false)
    correctPriceLabel.text = correctPriceText
    // flexShrink 1 lets the label narrow before the help icon is squeezed, and auto-resize shrinks
    // the text to fit that narrower width.
    correctPriceLabel.mergeStyleWith { flexShrink = 1.0f }
    correctPriceLabel.setAutoResizeEnable(true)
    ViewBuilder.addView(correctPriceCell, correctPriceLabel)
    // help icon
    val dialogTitle = context?.getString(R.string.execution_detail_dialog_title_correct_price) ?: ""
    val dialogMessage = context?.getString(R.string.M6035) ?: ""
    val helpIcon = IconContainerView(ViewBuilder.getContext(correctPriceCell))
    helpIcon.yogaNode.flattenAllowed = true
    helpIcon.mergeStyle(null)
    // The icon container is a 20dp square holding a 13dp image, giving a tap area larger than the
    // drawn icon.
    helpIcon.mergeStyleWith {
      width = it.dip(20)
      height = it.dip(20)
    }
    val imageModel = ImageResourceModel()
    val helpImage = ImageViewContainer(ViewBuilder.getContext(helpIcon), imageModel, ImageView.ScaleType.FIT_CENTER)
    helpImage.yogaNode.flattenAllowed = true
    helpImage.mergeStyle(null)
    helpImage.mergeStyleWith {
      width = it.dip(13)
      height = it.dip(13)
    }
    // Chooses the help drawable from the current app theme; the when expression covers LIGHT and
    // DARK, so adding a theme type would require a new branch here.
    val helpIconRes = when (ApplicationProperty.appThemeColorType()) {
      AppThemeColorType.LIGHT -> R.drawable.ic_help_light
      AppThemeColorType.DARK -> R.drawable.ic_help_dark
    }
    // The image is set by pushing the resource id into the image view's own ViewModel subject, not
    // by calling an ImageView setter.
    helpImage.vm.imageResource.onNextOptional(helpIconRes)
    ViewBuilder.addView(helpIcon, helpImage)
    // exclusiveOnClick wraps the handler that opens the help dialog with the title and message
    // captured above.
    helpIcon.exclusiveOnClick {
      showHelpDialog(dialogTitle, dialogMessage)
    }
    // A 2dp left margin separates the icon from the end of the label.
    helpIcon.mergeStyleWith { marginLeft = it.dip(2) }
    ViewBuilder.addView(correctPriceCell, helpIcon)
    ViewBuilder.addView(typeColumn, correctPriceCell)
    ViewBuilder.addView(header, typeColumn)
    ViewBuilder.addView(manager, header)
  }

  /**
   * Builds one execution row as two alternative rows: an SOR row with four two-value columns and a
   * normal row with three single-value columns. Exactly one is visible at a time, driven by
   * isSorOrder. isDivide controls whether the row keeps its bottom divider, and every subscription
   * goes into executionRowDisposables.
   */
  private fun layoutExecutionHistoryRow(manager: ViewManager, info: IQH78ElementExecutionInfo, isDivide: Boolean) {
    // The single execution is wrapped in an optional subject so the shared Rx formatters
    // (dateFormat, numberFormat, mapDefault) can be applied to each field in the same way as the
    // screen-level subjects.
    val executionInfo = optionalSubject(info)
    val tradeDT = executionInfo.mapOptional { it?.tradeDT }
    val execMarketPrc = executionInfo.mapOptional { it?.execMarketPrc }
    val execNominal = executionInfo.mapOptional { it?.execNominal }
    val correctPrcAmt = executionInfo.mapOptional { it?.correctPrcAmt }
    val execPrc = executionInfo.mapOptional { it?.execPrc }
    val correctCommission = executionInfo.mapOptional { it?.correctCommission }
    // Chooses the type label per execution: isDarkPoolExecution true gives the SOR label, while
    // false or a null value gives the normal label.
    val darkPoolKbn = executionInfo.mapOptional {
      getString(
          if (it?.isDarkPoolExecution == true) R.string.execution_detail_label_exec_sor
          else R.string.execution_detail_label_exec_normal
      )
    }
    val realCorrectPrcAmt = executionInfo.mapOptional { it?.realCorrectPrcAmt }
    // Shared style for both row variants: 64dp minimum height, themed background, horizontal
    // padding, 10dp vertical padding, and a bottom border drawable inset by the horizontal padding
    // and drawn in the divider colour.
    val executionHistoryRowStyle = styleOf {
      justifyContent = YogaJustify.SPACE_BETWEEN
      backgroundColorAttr = R.attr.lg_color_background
      minHeight = requireActivity().dip(64.0f)
      val horizontalPadding = VNViewStyle.horizontalPadding()
      paddingHorizontal = requireActivity().dip(horizontalPadding)
      paddingVertical = requireActivity().dip(10)
      // The border drawable is built from the style's context argument, and the finished drawable
      // becomes the row background.
      val border = DrawableStyle.builder(it)
      border.bottomBorder()
      val insetPadding = VNViewStyle.horizontalPadding()
      border.horizontalInset(requireActivity().dip(insetPadding))
      border.dividerColor()
      background = border.build()
    }

    // row for SOR orders
    val rowContainerStyle = ListStyle.RowContainer.defaultStyle
    val sorRow = RowContainer(ViewBuilder.getContext(manager))
    sorRow.yogaNode.flattenAllowed = true
    sorRow.mergeStyle(rowContainerStyle)
    // The SOR row subscribes to the same isSorOrder stream as the SOR header, so rows and header
    // switch together.
    vm.orderDetailSubject.isSorOrder().subscribe(sorRow.yogaVisibility())
        .addTo(executionRowDisposables)
    // After the shared style is included, the last row clears its background, which removes the
    // bottom border drawable under the final execution.
    sorRow.mergeStyleWith {
      include(executionHistoryRowStyle, it)
      if (!isDivide) background = null
    }
    // TradeDateTime / TSE market price
    val fixedColumnWidth = sorRow.context.dip(96.0f)
    val fixedWidthStyle = styleOf { width = fixedColumnWidth }
    val fixedColumnStyle = combineStyles(ListStyle.Column.defaultStyle, fixedWidthStyle)
    val dateColumn = YogaLayout(ViewBuilder.getContext(sorRow))
    dateColumn.yogaNode.flattenAllowed = true
    dateColumn.mergeStyle(fixedColumnStyle)
    val dateCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    dateCell.yogaNode.flattenAllowed = true
    dateCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val dateTextStyle = combineStyles(LabelStyle.size(), null)
    val dateLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), dateTextStyle)
    val dateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(dateCell))
    dateLabel.yogaNode.flattenAllowed = true
    dateLabel.mergeStyle(dateLabelStyle)
    dateLabel.setHorizontalScrollBarEnabled(false)
    dateLabel.setVerticalScrollBarEnabled(false)
    dateLabel.setAutoResizeEnable(true)
    // Execution times are shown in the MMDDHHMM format, both here and in the normal row below,
    // which reuses this value.
    val dateFormatType = DateFormatType.MMDDHHMM
    tradeDT.dateFormat(dateFormatType, dateLabel.context)
        .subscribe(dateLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(dateCell, dateLabel)
    val marketPriceAlignStyle = LabelStyle.rightAligned().merge(null)
    val marketPriceTextStyle = combineStyles(LabelStyle.size(), marketPriceAlignStyle)
    val marketPriceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), marketPriceTextStyle)
    val marketPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(dateCell))
    marketPriceLabel.yogaNode.flattenAllowed = true
    marketPriceLabel.mergeStyle(marketPriceLabelStyle)
    marketPriceLabel.setHorizontalScrollBarEnabled(false)
    marketPriceLabel.setVerticalScrollBarEnabled(false)
    marketPriceLabel.setAutoResizeEnable(true)
    // The TSE market price sits under the date, right-aligned, in the same column as the date.
    execMarketPrc.numberFormat()
        .subscribe(marketPriceLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(dateCell, marketPriceLabel)
    ViewBuilder.addView(dateColumn, dateCell)
    ViewBuilder.addView(sorRow, dateColumn)
    // Amount / Correct amount
    val amountFlexStyle = styleOf { flexGrow = 1.0f }
    val amountColumnStyle = combineStyles(ListStyle.Column.defaultStyle, amountFlexStyle)
    val amountColumn = ColumnView(ViewBuilder.getContext(sorRow))
    amountColumn.yogaNode.flattenAllowed = true
    amountColumn.mergeStyle(amountColumnStyle)
    val amountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
    amountCell.yogaNode.flattenAllowed = true
    amountCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val amountAlignStyle = LabelStyle.rightAligned().merge(null)
    val amountTextStyle = combineStyles(LabelStyle.size(), amountAlignStyle)
    val amountLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), amountTextStyle)
    val amountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
    amountLabel.yogaNode.flattenAllowed = true
    amountLabel.mergeStyle(amountLabelStyle)
    amountLabel.setHorizontalScrollBarEnabled(false)
    amountLabel.setVerticalScrollBarEnabled(false)
    amountLabel.setAutoResizeEnable(true)
    execNominal.numberFormat()
        .subscribe(amountLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(amountCell, amountLabel)
    val correctAmountAlignStyle = LabelStyle.rightAligned().merge(null)
    val correctAmountTextStyle = combineStyles(LabelStyle.size(), correctAmountAlignStyle)
    val correctAmountLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), correctAmountTextStyle)
    val correctAmountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
    correctAmountLabel.yogaNode.flattenAllowed = true
    correctAmountLabel.mergeStyle(correctAmountLabelStyle)
    correctAmountLabel.setHorizontalScrollBarEnabled(false)
    correctAmountLabel.setVerticalScrollBarEnabled(false)
    correctAmountLabel.setAutoResizeEnable(true)
    correctPrcAmt.numberFormat()
        .subscribe(correctAmountLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(amountCell, correctAmountLabel)
    ViewBuilder.addView(amountColumn, amountCell)
    ViewBuilder.addView(sorRow, amountColumn)
    // Price / Correct commission
    val priceFlexStyle = styleOf { flexGrow = 1.0f }
    val priceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, priceFlexStyle)
    val priceColumn = ColumnView(ViewBuilder.getContext(sorRow))
    priceColumn.yogaNode.flattenAllowed = true
    priceColumn.mergeStyle(priceColumnStyle)
    val priceCell = YogaLayout(ViewBuilder.getContext(priceColumn))
    priceCell.yogaNode.flattenAllowed = true
    priceCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val priceAlignStyle = LabelStyle.rightAligned().merge(null)
    val priceTextStyle = combineStyles(LabelStyle.size(), priceAlignStyle)
    val priceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), priceTextStyle)
    val priceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
    priceLabel.yogaNode.flattenAllowed = true
    priceLabel.mergeStyle(priceLabelStyle)
    priceLabel.setHorizontalScrollBarEnabled(false)
    priceLabel.setVerticalScrollBarEnabled(false)
    priceLabel.setAutoResizeEnable(true)
    execPrc.numberFormat()
        .subscribe(priceLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(priceCell, priceLabel)
    val commissionAlignStyle = LabelStyle.rightAligned().merge(null)
    val commissionTextStyle = combineStyles(LabelStyle.size(), commissionAlignStyle)
    val commissionLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), commissionTextStyle)
    val commissionLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
    commissionLabel.yogaNode.flattenAllowed = true
    commissionLabel.mergeStyle(commissionLabelStyle)
    commissionLabel.setHorizontalScrollBarEnabled(false)
    commissionLabel.setVerticalScrollBarEnabled(false)
    commissionLabel.setAutoResizeEnable(true)
    correctCommission.numberFormat()
        .subscribe(commissionLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(priceCell, commissionLabel)
    ViewBuilder.addView(priceColumn, priceCell)
    ViewBuilder.addView(sorRow, priceColumn)
    // Type / Real correct price amount
    val typeFlexStyle = styleOf { flexGrow = 1.0f }
    val typeColumnStyle = combineStyles(ListStyle.Column.defaultStyle, typeFlexStyle)
    val typeColumn = ColumnView(ViewBuilder.getContext(sorRow))
    typeColumn.yogaNode.flattenAllowed = true
    typeColumn.mergeStyle(typeColumnStyle)
    val typeCell = YogaLayout(ViewBuilder.getContext(typeColumn))
    typeCell.yogaNode.flattenAllowed = true
    // The type cell uses the header cell style, unlike the other value cells in this row, which
    // use ListStyle.Cell.
    typeCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    val typeAlignStyle = LabelStyle.rightAligned().merge(null)
    val typeTextStyle = combineStyles(LabelStyle.size(), typeAlignStyle)
    val typeLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), typeTextStyle)
    val typeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(typeCell))
    typeLabel.yogaNode.flattenAllowed = true
    typeLabel.mergeStyle(typeLabelStyle)
    typeLabel.setHorizontalScrollBarEnabled(false)
    typeLabel.setVerticalScrollBarEnabled(false)
    typeLabel.setAutoResizeEnable(true)
    // darkPoolKbn always yields one of the two labels for a present execution; mapDefault turns
    // the optional into the value the label's text binding takes.
    darkPoolKbn.mapDefault()
        .subscribe(typeLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(typeCell, typeLabel)
    val realCorrectAlignStyle = LabelStyle.rightAligned().merge(null)
    val realCorrectTextStyle = combineStyles(LabelStyle.size(), realCorrectAlignStyle)
    val realCorrectLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), realCorrectTextStyle)
    val realCorrectLabel: TextView = AppCompatTextView(ViewBuilder.getContext(typeCell))
    realCorrectLabel.yogaNode.flattenAllowed = true
    realCorrectLabel.mergeStyle(realCorrectLabelStyle)
    realCorrectLabel.setHorizontalScrollBarEnabled(false)
    realCorrectLabel.setVerticalScrollBarEnabled(false)
    realCorrectLabel.setAutoResizeEnable(true)
    realCorrectPrcAmt.numberFormat()
        .subscribe(realCorrectLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(typeCell, realCorrectLabel)
    ViewBuilder.addView(typeColumn, typeCell)
    ViewBuilder.addView(sorRow, typeColumn)
    // Both alternative rows are added for every execution, so a list of N executions adds 2N rows
    // to the container, of which N are visible.
    ViewBuilder.addView(manager, sorRow)

    // row for normal orders
    val normalRowStyle = ListStyle.RowContainer.defaultStyle
    val normalRow = RowContainer(ViewBuilder.getContext(manager))
    normalRow.yogaNode.flattenAllowed = true
    normalRow.mergeStyle(normalRowStyle)
    // The normal row is visible only when isSorOrder is false, the inverse of the SOR row above.
    vm.orderDetailSubject.isSorOrder().not()
        .subscribe(normalRow.yogaVisibility())
        .addTo(executionRowDisposables)
    normalRow.mergeStyleWith {
      include(executionHistoryRowStyle, it)
      if (!isDivide) background = null
    }
    // TradeDateTime
    val normalFixedColumnWidth = normalRow.context.dip(96.0f)
    val normalFixedWidthStyle = styleOf { width = normalFixedColumnWidth }
    val normalFixedColumnStyle = combineStyles(ListStyle.Column.defaultStyle, normalFixedWidthStyle)
    val normalDateColumn = YogaLayout(ViewBuilder.getContext(normalRow))
    normalDateColumn.yogaNode.flattenAllowed = true
    normalDateColumn.mergeStyle(normalFixedColumnStyle)
    val normalDateCell = YogaLayout(ViewBuilder.getContext(normalDateColumn))
    normalDateCell.yogaNode.flattenAllowed = true
    normalDateCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val normalDateTextStyle = combineStyles(LabelStyle.size(), null)
    val normalDateLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), normalDateTextStyle)
    val normalDateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(normalDateCell))
    normalDateLabel.yogaNode.flattenAllowed = true
    normalDateLabel.mergeStyle(normalDateLabelStyle)
    normalDateLabel.setHorizontalScrollBarEnabled(false)
    normalDateLabel.setVerticalScrollBarEnabled(false)
    normalDateLabel.setAutoResizeEnable(true)
    // Reuses the same tradeDT source and MMDDHHMM format as the SOR row, so both variants show an
    // identical date.
    tradeDT.dateFormat(dateFormatType, normalDateLabel.context)
        .subscribe(normalDateLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(normalDateCell, normalDateLabel)
    ViewBuilder.addView(normalDateColumn, normalDateCell)
    ViewBuilder.addView(normalRow, normalDateColumn)
    // Amount
    val normalAmountFlexStyle = styleOf { flexGrow = 1.0f }
    val normalAmountColumnStyle = combineStyles(ListStyle.Column.defaultStyle, normalAmountFlexStyle)
    val normalAmountColumn = ColumnView(ViewBuilder.getContext(normalRow))
    normalAmountColumn.yogaNode.flattenAllowed = true
    normalAmountColumn.mergeStyle(normalAmountColumnStyle)
    val normalAmountCell = YogaLayout(ViewBuilder.getContext(normalAmountColumn))
    normalAmountCell.yogaNode.flattenAllowed = true
    normalAmountCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val normalAmountAlignStyle = LabelStyle.rightAligned().merge(null)
    val normalAmountTextStyle = combineStyles(LabelStyle.size(), normalAmountAlignStyle)
    val normalAmountLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), normalAmountTextStyle)
    val normalAmountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(normalAmountCell))
    normalAmountLabel.yogaNode.flattenAllowed = true
    normalAmountLabel.mergeStyle(normalAmountLabelStyle)
    normalAmountLabel.setHorizontalScrollBarEnabled(false)
    normalAmountLabel.setVerticalScrollBarEnabled(false)
    normalAmountLabel.setAutoResizeEnable(true)
    execNominal.numberFormat()
        .subscribe(normalAmountLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(normalAmountCell, normalAmountLabel)
    ViewBuilder.addView(normalAmountColumn, normalAmountCell)
    ViewBuilder.addView(normalRow, normalAmountColumn)
    // Price
    val normalPriceFlexStyle = styleOf { flexGrow = 1.0f }
    val normalPriceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, normalPriceFlexStyle)
    val normalPriceColumn = ColumnView(ViewBuilder.getContext(normalRow))
    normalPriceColumn.yogaNode.flattenAllowed = true
    normalPriceColumn.mergeStyle(normalPriceColumnStyle)
    val normalPriceCell = YogaLayout(ViewBuilder.getContext(normalPriceColumn))
    normalPriceCell.yogaNode.flattenAllowed = true
    normalPriceCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val normalPriceAlignStyle = LabelStyle.rightAligned().merge(null)
    val normalPriceTextStyle = combineStyles(LabelStyle.size(), normalPriceAlignStyle)
    val normalPriceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), normalPriceTextStyle)
    val normalPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(normalPriceCell))
    normalPriceLabel.yogaNode.flattenAllowed = true
    normalPriceLabel.mergeStyle(normalPriceLabelStyle)
    normalPriceLabel.setHorizontalScrollBarEnabled(false)
    normalPriceLabel.setVerticalScrollBarEnabled(false)
    normalPriceLabel.setAutoResizeEnable(true)
    execPrc.numberFormat()
        .subscribe(normalPriceLabel.textWithLayout())
        .addTo(executionRowDisposables)
    ViewBuilder.addView(normalPriceCell, normalPriceLabel)
    ViewBuilder.addView(normalPriceColumn, normalPriceCell)
    ViewBuilder.addView(normalRow, normalPriceColumn)
    ViewBuilder.addView(manager, normalRow)
  }

  /**
   * Adds one custom form row whose value area holds a growing quantity label and a fixed 96dp
   * amount label side by side at the right. Both labels derive from the same details stream
   * through mapper objects, and the bindings go into destroyViewDisposables. The method is called
   * once for the margin execution details and once for the close execution details.
   */
  private fun layoutMarginExecutionAmountRow(manager: ViewManager, title: String,
                                             details: Observable<RxOptional<RefundExecDetailInformation>>) {
    manager.lgFormCustomRow(title) {
      mergeStyleWith {
        flexDirection = YogaFlexDirection.ROW
        justifyContent = YogaJustify.FLEX_END
      }
      // quantity
      val quantityContainer = YogaLayout(ViewBuilder.getContext(this))
      quantityContainer.yogaNode.flattenAllowed = true
      quantityContainer.mergeStyle(null)
      // flexGrow 1 lets the quantity text take all width not used by the fixed-width amount.
      quantityContainer.mergeStyleWith { flexGrow = 1.0f }
      val quantitySizeStyle = LabelStyle.caption()
      val quantityTextStyle = combineStyles(LabelStyle.size(), quantitySizeStyle)
      val quantityLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), quantityTextStyle)
      val quantityLabel: TextView = AppCompatTextView(ViewBuilder.getContext(quantityContainer))
      quantityLabel.yogaNode.flattenAllowed = true
      quantityLabel.mergeStyle(quantityLabelStyle)
      quantityLabel.setHorizontalScrollBarEnabled(false)
      quantityLabel.setVerticalScrollBarEnabled(false)
      // Text comes from the ExecutionAmountBuySellType mapper built with this label, then
      // mapDefault supplies the value used when the mapping yields nothing.
      details.mapOptional(ExecutionAmountBuySellType(quantityLabel)).mapDefault()
          .subscribe(quantityLabel.textWithLayout())
          .addTo(destroyViewDisposables)
      ViewBuilder.addView(quantityContainer, quantityLabel)
      ViewBuilder.addView(this, quantityContainer)
      // amount
      val amountContainer = YogaLayout(ViewBuilder.getContext(this))
      amountContainer.yogaNode.flattenAllowed = true
      amountContainer.mergeStyle(null)
      // A 96dp amount box, matching the width of the first table column elsewhere, keeps amounts
      // in a fixed slot at the right edge.
      amountContainer.mergeStyleWith { width = amountContainer.context.dip(96.0f) }
      val amountCompactStyle = LabelStyle.compact()
      val amountAlignStyle = LabelStyle.rightAligned().merge(amountCompactStyle)
      val amountTextStyle = combineStyles(LabelStyle.size(), amountAlignStyle)
      val amountLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), amountTextStyle)
      val amountLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountContainer))
      amountLabel.yogaNode.flattenAllowed = true
      amountLabel.mergeStyle(amountLabelStyle)
      amountLabel.setHorizontalScrollBarEnabled(false)
      amountLabel.setVerticalScrollBarEnabled(false)
      // ExecutionAmountTradeCash extracts the amount, numberFormat formats it, and withYenSuffix
      // appends the currency suffix before binding.
      val amount = details.mapOptional(ExecutionAmountTradeCash).numberFormat()
      amount.withYenSuffix(amountLabel.context)
          .subscribe(amountLabel.textWithLayout())
          .addTo(destroyViewDisposables)
      ViewBuilder.addView(amountContainer, amountLabel)
      ViewBuilder.addView(this, amountContainer)
    }
  }

  /**
   * Builds the order info section: order date, trade type, account type, quantity and execution
   * condition, then three price rows (order, trigger, reserve) that each appear only when the
   * order detail carries that price. The order price row's divider follows whether a trigger price
   * row appears below it.
   */
  private fun layoutOrderInfo(manager: ViewManager) {
    val section = YogaLayout(ViewBuilder.getContext(manager))
    section.yogaNode.flattenAllowed = true
    section.mergeStyle(null)
    // A 16dp bottom margin separates this section from the execution details section that follows.
    section.mergeStyleWith { marginBottom = it.dip(16) }
    // The header block sets the title text again from the same string resource already passed to
    // lgFormSectionHeader.
    section.lgFormSectionHeader(R.string.execution_detail_divider_order_info, titleLabelStyle) {
      (getChildAt(0) as TextView).text = getString(R.string.execution_detail_divider_order_info)
    }
    // order date
    section.lgFormValueRow(getString(R.string.order_detail_row_header_order_date)) {
      // The order date comes from applyTM on the order detail and is shown with year, month, day,
      // hour and minute.
      val orderDate = vm.orderDetailSubject.applyTM()
      val dateFormatType = DateFormatType.YYYYMMDDHHMM
      orderDate.dateFormat(dateFormatType, context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // trade type
    section.lgFormValueRow(getString(R.string.order_detail_row_header_trade_type)) {
      val tradeType = vm.orderDetailSubject.tradeKbn()
      // enumFormat turns the trade type into display text using the "fullWidth" format key; the
      // account type below uses the "inquiry" key.
      tradeType.enumFormat(context, "fullWidth").mapDefault()
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // account type
    section.lgFormValueRow(getString(R.string.order_detail_row_header_account_type)) {
      val accountType = vm.orderDetailSubject.spAccKbn()
      accountType.enumFormat(context, "inquiry").mapDefault()
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // order quantity
    section.lgFormValueRow(getString(R.string.order_detail_row_header_order_quantity)) {
      // Formats the order quantity as a number and appends the quantity suffix.
      val quantity = vm.orderDetailSubject.orderQuantity().numberFormat()
      quantity.withQuantitySuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // exec condition
    section.lgFormValueRow(getString(R.string.order_detail_row_header_exec_condition)) {
      // The execution condition text is produced by the ExecutionConditionLabel mapper, which
      // receives this row's label view.
      vm.orderDetailSubject.mapOptional(ExecutionConditionLabel(this)).mapDefault()
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // order price
    val priceContainer = YogaLayout(ViewBuilder.getContext(section))
    priceContainer.yogaNode.flattenAllowed = true
    priceContainer.mergeStyle(null)
    // The order price row is hidden while the order detail has no orderPrice, because the check
    // for a null price is inverted into the visibility flag.
    vm.orderDetailSubject.mapOptional { it?.orderPrice == null }.mapDefault().not()
        .subscribe(priceContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    // The row's own divider is turned off and replaced by dividerStyle, which draws a bottom
    // border only while a trigger price exists. For example, an order with a trigger price gets a
    // border between the order price and trigger price rows; without one, the trigger row is
    // hidden and no border is drawn.
    priceContainer.lgFormValueRow(getString(R.string.order_detail_header_price), showDivider = false,
        containerBlock = {
          dividerStyle(context,
              vm.orderDetailSubject.mapOptional { it?.triggerPrice == null }.mapDefault().not())
              .subscribe(rxStyle())
              .addTo(destroyViewDisposables)
        }) {
      // The price text is produced by the ExecutionPriceLabel mapper from orderPrice; the reserve
      // price row uses the same mapper with correctReservePrice.
      vm.orderDetailSubject.orderPrice().mapOptional(ExecutionPriceLabel(this)).mapDefault()
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    ViewBuilder.addView(section, priceContainer)
    // trigger price
    val triggerContainer = YogaLayout(ViewBuilder.getContext(section))
    triggerContainer.yogaNode.flattenAllowed = true
    triggerContainer.mergeStyle(null)
    // Shown only while triggerPrice is present, the same condition that drives the order price
    // row's divider above.
    vm.orderDetailSubject.mapOptional { it?.triggerPrice == null }.mapDefault().not()
        .subscribe(triggerContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    triggerContainer.lgFormValueRow(getString(R.string.order_detail_header_trigger_price)) {
      // The trigger price is formatted as a number with the currency suffix, without passing
      // through ExecutionPriceLabel.
      val triggerPrice = vm.orderDetailSubject.triggerPrice().numberFormat()
      triggerPrice.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    ViewBuilder.addView(section, triggerContainer)
    // reserve price
    val reserveContainer = YogaLayout(ViewBuilder.getContext(section))
    reserveContainer.yogaNode.flattenAllowed = true
    reserveContainer.mergeStyle(null)
    // The row is shown while the order has a correct reserve price, the value it shows.
    vm.orderDetailSubject.mapOptional { it?.correctReservePrice == null }.mapDefault().not()
        .subscribe(reserveContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    // The reserve price is the last row of the section, so its divider is switched off.
    reserveContainer.lgFormValueRow(getString(R.string.order_detail_header_reserve_price), showDivider = false) {
      vm.orderDetailSubject.correctReservePrice().mapOptional(ExecutionPriceLabel(this)).mapDefault()
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    ViewBuilder.addView(section, reserveContainer)
    ViewBuilder.addView(manager, section)
  }

  /**
   * Hosts StockDetailInfoUI at the top of the root layout, outside the scroll view, so the stock
   * summary stays in place while the details scroll.
   */
  private fun layoutStockInfoView(manager: ViewManager) {
    val stockInfoUi = StockDetailInfoUI()
    val stockInfoView = UiHostView(ViewBuilder.getContext(manager), stockInfoUi)
    stockInfoView.yogaNode.flattenAllowed = true
    // flexShrink 0 stops the summary from being compressed when the scroll view below takes the
    // remaining height.
    stockInfoView.mergeStyleWith { flexShrink = 0.0f }
    // Binds the summary's ViewModel to the screen's stock and stock price subjects; the returned
    // subscription is released with the view.
    stockInfoView.ui.vm.bindStockInputs(vm.stockSubject, vm.stockPriceSubject).addTo(destroyViewDisposables)
    ViewBuilder.addView(manager, stockInfoView)
  }

  /**
   * Builds the expenses section for margin close orders: interest, stock lending, management and
   * registration costs and the consumption tax total, each read from the execution response and
   * shown with the currency suffix. The whole section, header included, is hidden while
   * isMarginCloseOrder is false.
   */
  private fun miscellaneousCostDetails(manager: ViewManager) {
    val section = YogaLayout(ViewBuilder.getContext(manager))
    section.yogaNode.flattenAllowed = true
    section.mergeStyle(null)
    // Shares the isMarginCloseOrder flag with the margin close execution details and the closed
    // position section.
    vm.isMarginCloseOrder.subscribe(section.yogaVisibility())
        .addTo(destroyViewDisposables)
    section.lgFormSectionHeader(R.string.execution_detail_divider_expenses, titleLabelStyle)
    // income interest
    section.lgFormValueRow(getString(R.string.execution_detail_row_header_income_interest)) {
      val incomeInterest = vm.executionResponseSubject.refundIncomeInterest().numberFormat()
      incomeInterest.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // payment interest
    section.lgFormHelpValueRow(getString(R.string.execution_detail_row_header_payment_interest),
        fragment = this,
        dialogTitleRes = R.string.execution_detail_dialog_title_interest_and_loan_cost,
        dialogMessageRes = R.string.M6052) {
      // The payment interest row adds a help icon that opens a dialog with the given title and
      // message resources; its value binding is the same as the plain rows around it.
      val paymentInterest = vm.executionResponseSubject.refundPaymentInterest().numberFormat()
      paymentInterest.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // stock lending cost
    section.lgFormValueRow(getString(R.string.execution_detail_row_header_stock_lending_cost)) {
      val stockLendingCost = vm.executionResponseSubject.refundStockLendingCost().numberFormat()
      stockLendingCost.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // management cost
    section.lgFormValueRow(getString(R.string.execution_detail_row_header_management_cost)) {
      val managementCost = vm.executionResponseSubject.refundManagementCost().numberFormat()
      managementCost.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // registration cost
    section.lgFormValueRow(getString(R.string.execution_detail_row_header_registration_cost)) {
      val registrationCost = vm.executionResponseSubject.refundRegistrationCost().numberFormat()
      registrationCost.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // sum of consumption tax
    section.lgFormValueRow(getString(R.string.execution_detail_row_header_sum_consumption_tax), showDivider = false) {
      // The consumption tax total is the last row, so its divider is switched off.
      val consumptionTax = vm.executionResponseSubject.refundConsumptionTaxSum().numberFormat()
      consumptionTax.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    ViewBuilder.addView(manager, section)
  }

  /**
   * Builds the closed positions section for margin close orders: a four-column header with two
   * header cells per column, then a list container rebuilt from
   * refundExecMrgDeliveredInformationList. The row layout in layoutClosePositionInfoRow must keep
   * the same 96dp date column and three growing columns to stay aligned with this header.
   */
  private fun layoutClosePositionInfo(manager: ViewManager) {
    val section = YogaLayout(ViewBuilder.getContext(manager))
    section.yogaNode.flattenAllowed = true
    section.mergeStyle(null)
    vm.isMarginCloseOrder.subscribe(section.yogaVisibility())
        .addTo(destroyViewDisposables)
    section.lgFormSectionHeader(R.string.execution_detail_divider_margin_close, titleLabelStyle)
    // table header
    val headerStyle = ListStyle.HeaderContainer.defaultStyle
    val header = RowContainer(ViewBuilder.getContext(section))
    header.yogaNode.flattenAllowed = true
    header.mergeStyle(headerStyle)
    header.mergeStyleWith {
      paddingHorizontal = header.context.dip(VNViewStyle.horizontalPadding())
    }
    // TradeDate
    val fixedColumnWidth = header.context.dip(96.0f)
    val fixedWidthStyle = styleOf { width = fixedColumnWidth }
    val fixedColumnStyle = combineStyles(ListStyle.Column.defaultStyle, fixedWidthStyle)
    val dateColumn = YogaLayout(ViewBuilder.getContext(header))
    dateColumn.yogaNode.flattenAllowed = true
    dateColumn.mergeStyle(fixedColumnStyle)
    val dateCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    dateCell.yogaNode.flattenAllowed = true
    dateCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    dateCell.addListHeaderLabelLeft(getString(R.string.execution_detail_table_header_margin_trade_date))
    ViewBuilder.addView(dateColumn, dateCell)
    // The date column's second header cell gets a label with no text, so this column has the same
    // two header cells as the other three.
    val emptyCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    emptyCell.yogaNode.flattenAllowed = true
    emptyCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    emptyCell.addListHeaderLabelRight("")
    ViewBuilder.addView(dateColumn, emptyCell)
    ViewBuilder.addView(header, dateColumn)
    // TradePrice / CloseDelivery amount
    val tradePriceFlexStyle = styleOf { flexGrow = 1.0f }
    val tradePriceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, tradePriceFlexStyle)
    val tradePriceColumn = ColumnView(ViewBuilder.getContext(header))
    tradePriceColumn.yogaNode.flattenAllowed = true
    tradePriceColumn.mergeStyle(tradePriceColumnStyle)
    val tradePriceCell = YogaLayout(ViewBuilder.getContext(tradePriceColumn))
    tradePriceCell.yogaNode.flattenAllowed = true
    tradePriceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    tradePriceCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_trade_price))
    ViewBuilder.addView(tradePriceColumn, tradePriceCell)
    val closeDeliveryCell = YogaLayout(ViewBuilder.getContext(tradePriceColumn))
    closeDeliveryCell.yogaNode.flattenAllowed = true
    closeDeliveryCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    closeDeliveryCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_closeDelivery_amount))
    ViewBuilder.addView(tradePriceColumn, closeDeliveryCell)
    ViewBuilder.addView(header, tradePriceColumn)
    // Close Price / Sum commission
    val closePriceFlexStyle = styleOf { flexGrow = 1.0f }
    val closePriceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, closePriceFlexStyle)
    val closePriceColumn = ColumnView(ViewBuilder.getContext(header))
    closePriceColumn.yogaNode.flattenAllowed = true
    closePriceColumn.mergeStyle(closePriceColumnStyle)
    val closePriceCell = YogaLayout(ViewBuilder.getContext(closePriceColumn))
    closePriceCell.yogaNode.flattenAllowed = true
    closePriceCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    closePriceCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_close_price))
    ViewBuilder.addView(closePriceColumn, closePriceCell)
    val sumCommissionCell = YogaLayout(ViewBuilder.getContext(closePriceColumn))
    sumCommissionCell.yogaNode.flattenAllowed = true
    sumCommissionCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    sumCommissionCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_close_sum_commission))
    ViewBuilder.addView(closePriceColumn, sumCommissionCell)
    ViewBuilder.addView(header, closePriceColumn)
    // Close amount / Close expense
    val closeAmountFlexStyle = styleOf { flexGrow = 1.0f }
    val closeAmountColumnStyle = combineStyles(ListStyle.Column.defaultStyle, closeAmountFlexStyle)
    val closeAmountColumn = ColumnView(ViewBuilder.getContext(header))
    closeAmountColumn.yogaNode.flattenAllowed = true
    closeAmountColumn.mergeStyle(closeAmountColumnStyle)
    val closeAmountCell = YogaLayout(ViewBuilder.getContext(closeAmountColumn))
    closeAmountCell.yogaNode.flattenAllowed = true
    closeAmountCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    closeAmountCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_close_amount))
    ViewBuilder.addView(closeAmountColumn, closeAmountCell)
    val closeExpenseCell = YogaLayout(ViewBuilder.getContext(closeAmountColumn))
    closeExpenseCell.yogaNode.flattenAllowed = true
    closeExpenseCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    closeExpenseCell.addListHeaderLabelRight(getString(R.string.execution_detail_table_header_margin_close_expense))
    ViewBuilder.addView(closeAmountColumn, closeExpenseCell)
    ViewBuilder.addView(header, closeAmountColumn)
    ViewBuilder.addView(section, header)
    // close position rows
    val listStyle = FormComponentStyle.groupContainer()
    val listContainer = YogaLayout(ViewBuilder.getContext(section))
    listContainer.yogaNode.flattenAllowed = true
    listContainer.mergeStyle(listStyle)
    // bindChildren rebuilds the rows from the closed position list on each emission; a null or
    // empty list yields one no-data placeholder, as in the execution history.
    listContainer.bindChildren(vm.executionResponseSubject.refundExecMrgDeliveredInformationList()) { refundExecMrgDeliveredInformationList: RxOptional<List<RefundExecMrgDeliveredInformation>>, rowBag ->
      closePositionRowDisposables = rowBag
      val informationList = refundExecMrgDeliveredInformationList.value ?: emptyList()
      if (informationList.isNotEmpty()) {
        informationList.forEachIndexed { index, information ->
          val isLast = index + 1 == informationList.size
          layoutClosePositionInfoRow(this, information, !isLast)
        }
      } else {
        val noDataCell = YogaLayout(ViewBuilder.getContext(this))
        noDataCell.yogaNode.flattenAllowed = true
        noDataCell.mergeStyle(null)
        noDataCell.mergeStyle(noDataCellStyle)
        ViewBuilder.addView(this, noDataCell)
      }
    }.addTo(destroyViewDisposables)
    ViewBuilder.addView(section, listContainer)
    ViewBuilder.addView(manager, section)
  }

  /**
   * Lays out one closed position row: date, then trade price over payment amount, execution price
   * over total commission, and quantity over payment expense. Payment amount and expense are
   * formatted with scale 0 and the flag set, and coloured by plColor from their own values.
   * Bindings go into closePositionRowDisposables.
   */
  private fun layoutClosePositionInfoRow(manager: ViewManager, information: RefundExecMrgDeliveredInformation, isDivide: Boolean) {
    val deliveredInfo = optionalSubject(information)
    val quotationTradeDt = deliveredInfo.mapOptional { it?.quotationTradeDt }
    val tradePrice = deliveredInfo.mapOptional { it?.tradePrice }
    val totalCommission = deliveredInfo.mapOptional { it?.totalCommission }
    val execPrice = deliveredInfo.mapOptional { it?.execPrice }
    val execNominal = deliveredInfo.mapOptional { it?.execNominal }
    val paymentAmt = deliveredInfo.mapOptional { it?.paymentAmt }
    val paymentExpense = deliveredInfo.mapOptional { it?.paymentExpense }
    val rowContainerStyle = ListStyle.RowContainer.defaultStyle
    val row = RowContainer(ViewBuilder.getContext(manager))
    row.yogaNode.flattenAllowed = true
    row.mergeStyle(rowContainerStyle)
    // Unlike the history row, which includes a border and removes it for the last row, this row
    // adds a bottom border only when isDivide is true; the border has no inset and no explicit
    // divider colour.
    row.mergeStyleWith {
      paddingHorizontal = row.context.dip(VNViewStyle.horizontalPadding())
      if (isDivide) {
        val border = DrawableStyle.builder(it)
        border.bottomBorder()
        background = border.build()
      }
    }
    // TradeDate
    val fixedColumnWidth = row.context.dip(96.0f)
    val fixedWidthStyle = styleOf { width = fixedColumnWidth }
    val columnStyle = ListStyle.Column.defaultStyle
    // Scale 0 is passed to numberFormat for the payment amount and payment expense below, matching
    // the numberFormat(0, true) used for the delivery amounts.
    val scale = 0
    val fixedColumnStyle = combineStyles(columnStyle, fixedWidthStyle)
    val dateColumn = YogaLayout(ViewBuilder.getContext(row))
    dateColumn.yogaNode.flattenAllowed = true
    dateColumn.mergeStyle(fixedColumnStyle)
    val dateCell = YogaLayout(ViewBuilder.getContext(dateColumn))
    dateCell.yogaNode.flattenAllowed = true
    dateCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val dateTextStyle = combineStyles(LabelStyle.size(), null)
    val dateLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), dateTextStyle)
    val dateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(dateCell))
    dateLabel.yogaNode.flattenAllowed = true
    dateLabel.mergeStyle(dateLabelStyle)
    dateLabel.setHorizontalScrollBarEnabled(false)
    dateLabel.setVerticalScrollBarEnabled(false)
    dateLabel.setAutoResizeEnable(true)
    // Trade dates in this table use the YYMMDD format, shorter than the YYYYMMDD used for the
    // execution and delivery dates.
    val dateFormatType = DateFormatType.YYMMDD
    quotationTradeDt.dateFormat(dateFormatType, dateLabel.context)
        .subscribe(dateLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(dateCell, dateLabel)
    // The date column holds one value; lgSpace follows it, mirroring the header's date column,
    // which also has a second cell.
    dateCell.lgSpace()
    ViewBuilder.addView(dateColumn, dateCell)
    ViewBuilder.addView(row, dateColumn)
    // TradePrice / Payment amount
    val tradePriceFlexStyle = styleOf { flexGrow = 1.0f }
    val tradePriceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, tradePriceFlexStyle)
    val tradePriceColumn = ColumnView(ViewBuilder.getContext(row))
    tradePriceColumn.yogaNode.flattenAllowed = true
    tradePriceColumn.mergeStyle(tradePriceColumnStyle)
    val tradePriceCell = YogaLayout(ViewBuilder.getContext(tradePriceColumn))
    tradePriceCell.yogaNode.flattenAllowed = true
    tradePriceCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val tradePriceAlignStyle = LabelStyle.rightAligned().merge(null)
    val tradePriceTextStyle = combineStyles(LabelStyle.size(), tradePriceAlignStyle)
    val tradePriceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), tradePriceTextStyle)
    val tradePriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(tradePriceCell))
    tradePriceLabel.yogaNode.flattenAllowed = true
    tradePriceLabel.mergeStyle(tradePriceLabelStyle)
    tradePriceLabel.setHorizontalScrollBarEnabled(false)
    tradePriceLabel.setVerticalScrollBarEnabled(false)
    tradePriceLabel.setAutoResizeEnable(true)
    tradePrice.numberFormat()
        .subscribe(tradePriceLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(tradePriceCell, tradePriceLabel)
    val paymentAmtAlignStyle = LabelStyle.rightAligned().merge(null)
    val paymentAmtTextStyle = combineStyles(LabelStyle.size(), paymentAmtAlignStyle)
    val paymentAmtLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), paymentAmtTextStyle)
    val paymentAmtLabel: TextView = AppCompatTextView(ViewBuilder.getContext(tradePriceCell))
    paymentAmtLabel.yogaNode.flattenAllowed = true
    paymentAmtLabel.mergeStyle(paymentAmtLabelStyle)
    paymentAmtLabel.setHorizontalScrollBarEnabled(false)
    paymentAmtLabel.setVerticalScrollBarEnabled(false)
    paymentAmtLabel.setAutoResizeEnable(true)
    // The payment amount text and its colour come from two separate subscriptions to the same
    // paymentAmt stream: numberFormat for the text and plColor for setTextColor.
    paymentAmt.numberFormat(scale, true)
        .subscribe(paymentAmtLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    paymentAmt.plColor(paymentAmtLabel.context)
        .subscribe(paymentAmtLabel::setTextColor)
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(tradePriceCell, paymentAmtLabel)
    ViewBuilder.addView(tradePriceColumn, tradePriceCell)
    ViewBuilder.addView(row, tradePriceColumn)
    // Exec price / Total commission
    val execPriceFlexStyle = styleOf { flexGrow = 1.0f }
    val execPriceColumnStyle = combineStyles(ListStyle.Column.defaultStyle, execPriceFlexStyle)
    val execPriceColumn = ColumnView(ViewBuilder.getContext(row))
    execPriceColumn.yogaNode.flattenAllowed = true
    execPriceColumn.mergeStyle(execPriceColumnStyle)
    // alignItems FLEX_END pushes this column's cells to the right, as in the last column, in
    // addition to the right-aligned labels.
    execPriceColumn.mergeStyleWith { alignItems = YogaAlign.FLEX_END }
    val execPriceCell = YogaLayout(ViewBuilder.getContext(execPriceColumn))
    execPriceCell.yogaNode.flattenAllowed = true
    execPriceCell.mergeStyle(ListStyle.Cell.defaultStyle)
    val execPriceAlignStyle = LabelStyle.rightAligned().merge(null)
    val execPriceTextStyle = combineStyles(LabelStyle.size(), execPriceAlignStyle)
    val execPriceLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), execPriceTextStyle)
    val execPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(execPriceCell))
    execPriceLabel.yogaNode.flattenAllowed = true
    execPriceLabel.mergeStyle(execPriceLabelStyle)
    execPriceLabel.setHorizontalScrollBarEnabled(false)
    execPriceLabel.setVerticalScrollBarEnabled(false)
    execPriceLabel.setAutoResizeEnable(true)
    execPrice.numberFormat()
        .subscribe(execPriceLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(execPriceCell, execPriceLabel)
    val commissionAlignStyle = LabelStyle.rightAligned().merge(null)
    val commissionTextStyle = combineStyles(LabelStyle.size(), commissionAlignStyle)
    val commissionLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), commissionTextStyle)
    val commissionLabel: TextView = AppCompatTextView(ViewBuilder.getContext(execPriceCell))
    commissionLabel.yogaNode.flattenAllowed = true
    commissionLabel.mergeStyle(commissionLabelStyle)
    commissionLabel.setHorizontalScrollBarEnabled(false)
    commissionLabel.setVerticalScrollBarEnabled(false)
    commissionLabel.setAutoResizeEnable(true)
    totalCommission.numberFormat()
        .subscribe(commissionLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(execPriceCell, commissionLabel)
    ViewBuilder.addView(execPriceColumn, execPriceCell)
    ViewBuilder.addView(row, execPriceColumn)
    // Exec nominal / Payment expense
    val nominalFlexStyle = styleOf { flexGrow = 1.0f }
    val nominalColumnStyle = combineStyles(ListStyle.Column.defaultStyle, nominalFlexStyle)
    val nominalColumn = ColumnView(ViewBuilder.getContext(row))
    nominalColumn.yogaNode.flattenAllowed = true
    nominalColumn.mergeStyle(nominalColumnStyle)
    nominalColumn.mergeStyleWith { alignItems = YogaAlign.FLEX_END }
    val nominalCell = YogaLayout(ViewBuilder.getContext(nominalColumn))
    nominalCell.yogaNode.flattenAllowed = true
    nominalCell.mergeStyle(ListStyle.HeaderCell.defaultStyle)
    val nominalAlignStyle = LabelStyle.rightAligned().merge(null)
    val nominalTextStyle = combineStyles(LabelStyle.size(), nominalAlignStyle)
    val nominalLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), nominalTextStyle)
    val nominalLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nominalCell))
    nominalLabel.yogaNode.flattenAllowed = true
    nominalLabel.mergeStyle(nominalLabelStyle)
    nominalLabel.setHorizontalScrollBarEnabled(false)
    nominalLabel.setVerticalScrollBarEnabled(false)
    nominalLabel.setAutoResizeEnable(true)
    execNominal.numberFormat()
        .subscribe(nominalLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(nominalCell, nominalLabel)
    val expenseAlignStyle = LabelStyle.rightAligned().merge(null)
    val expenseTextStyle = combineStyles(LabelStyle.size(), expenseAlignStyle)
    val expenseLabelStyle = combineStyles(LabelStyle.base(), LabelStyle.color(), expenseTextStyle)
    val expenseLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nominalCell))
    expenseLabel.yogaNode.flattenAllowed = true
    expenseLabel.mergeStyle(expenseLabelStyle)
    expenseLabel.setHorizontalScrollBarEnabled(false)
    expenseLabel.setVerticalScrollBarEnabled(false)
    expenseLabel.setAutoResizeEnable(true)
    // Payment expense follows the same pattern as payment amount: scale 0 with the flag set for
    // the text, and plColor for the colour.
    paymentExpense.numberFormat(scale, true)
        .subscribe(expenseLabel.textWithLayout())
        .addTo(closePositionRowDisposables)
    paymentExpense.plColor(expenseLabel.context)
        .subscribe(expenseLabel::setTextColor)
        .addTo(closePositionRowDisposables)
    ViewBuilder.addView(nominalCell, expenseLabel)
    ViewBuilder.addView(nominalColumn, nominalCell)
    ViewBuilder.addView(row, nominalColumn)
    ViewBuilder.addView(manager, row)
  }

  /**
   * Fills the margin close container: execution quantity, execution and delivery dates, delivery
   * amount, then an indented block with margin and close execution amounts, total commission and
   * expense. Values come from the order detail, the execution response refund fields, and
   * ViewModel totals.
   */
  private fun layoutExecutionDetailForMarginClose(manager: ViewManager) {
    // execution amount
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_exec_amount)) {
      // The execution quantity comes from the order detail, not the execution response, as in the
      // stock variant below.
      val execAmount = vm.orderDetailSubject.execNominal().numberFormat()
      execAmount.withQuantitySuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // execution date
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_exec_date)) {
      val execDate = vm.executionResponseSubject.refundExecDate()
      val dateFormatType = DateFormatType.YYYYMMDD
      // Execution and delivery dates both use the YYYYMMDD format, with the refund fields of the
      // execution response as their source.
      execDate.dateFormat(dateFormatType, context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // delivery date
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_delivery_date)) {
      val deliveryDate = vm.executionResponseSubject.refundDeliveryDate()
      val dateFormatType = DateFormatType.YYYYMMDD
      deliveryDate.dateFormat(dateFormatType, context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // delivery amount
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_delivery_amount)) {
      // The delivery amount is formatted with scale 0 and the flag set, then the same refund
      // amount is read again so plColor can colour the text from its value.
      val deliveryAmount = vm.executionResponseSubject.refundDeliveryAmount().numberFormat(0, true)
      deliveryAmount.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
      val deliveryAmountValue = vm.executionResponseSubject.refundDeliveryAmount()
      deliveryAmountValue.plColor(context)
          .subscribe(this::setTextColor)
          .addTo(destroyViewDisposables)
    }
    // The container takes horizontal padding on both sides, indenting the breakdown rows under the
    // delivery amount; the stock variant pads only its left side.
    val marginDetails = YogaLayout(ViewBuilder.getContext(manager))
    marginDetails.yogaNode.flattenAllowed = true
    marginDetails.mergeStyle(null)
    marginDetails.mergeStyleWith {
      paddingHorizontal = marginDetails.context.dip(VNViewStyle.horizontalPadding())
    }
    // Called twice with different fields of refundExecInformation, marginExecDetail and
    // closeExecDetail, giving two rows that share one layout.
    layoutMarginExecutionAmountRow(marginDetails, getString(R.string.execution_detail_row_header_margin_exec_amount),
        vm.executionResponseSubject.refundExecInformation().mapOptional { it?.marginExecDetail })
    layoutMarginExecutionAmountRow(marginDetails, getString(R.string.execution_detail_row_header_close_exec_amount),
        vm.executionResponseSubject.refundExecInformation().mapOptional { it?.closeExecDetail })
    // sum of commission
    marginDetails.lgFormHelpValueRow(getString(R.string.execution_detail_row_header_margin_sum_commission),
        fragment = this,
        dialogTitleRes = R.string.execution_detail_dialog_title_commission,
        dialogMessageRes = R.string.M6050) {
      // The total commission comes from vm.totalCommission, a ViewModel stream, not from a
      // response field.
      val commission = vm.totalCommission.numberFormat()
      commission.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // expense
    marginDetails.lgFormValueRow(getString(R.string.execution_detail_row_header_margin_expense), showDivider = false) {
      // The expense total uses refundExecExpensSum for both the text (scale 0, flag set) and the
      // plColor text colour, and is the last row, so its divider is off.
      val expense = vm.refundExecExpensSum.numberFormat(0, true)
      expense.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
      val expenseValue = vm.refundExecExpensSum
      expenseValue.plColor(context)
          .subscribe(this::setTextColor)
          .addTo(destroyViewDisposables)
    }
    ViewBuilder.addView(manager, marginDetails)
  }

  /**
   * Fills the stock or new margin container: execution quantity, execution and delivery dates,
   * delivery amount, then a left-indented block with net amount, commission, and a reward
   * commission row shown only for SOR orders.
   */
  private fun layoutExecutionDetailForStockOrMarginNew(manager: ViewManager) {
    // execution amount
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_exec_amount)) {
      val execAmount = vm.orderDetailSubject.execNominal().numberFormat()
      execAmount.withQuantitySuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // execution date
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_exec_date)) {
      val execDate = vm.executionResponseSubject.stockExecDate()
      val dateFormatType = DateFormatType.YYYYMMDD
      execDate.dateFormat(dateFormatType, context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // delivery date
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_delivery_date)) {
      val deliveryDate = vm.executionResponseSubject.stockDeliveryDate()
      val dateFormatType = DateFormatType.YYYYMMDD
      deliveryDate.dateFormat(dateFormatType, context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // delivery amount
    manager.lgFormValueRow(getString(R.string.execution_detail_row_header_delivery_amount)) {
      // Same pattern as the margin close delivery amount, but read from stockDeliveryAmount:
      // formatted text plus a separate plColor subscription for the colour.
      val deliveryAmount = vm.executionResponseSubject.stockDeliveryAmount().numberFormat(0, true)
      deliveryAmount.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
      val deliveryAmountValue = vm.executionResponseSubject.stockDeliveryAmount()
      deliveryAmountValue.plColor(context)
          .subscribe(this::setTextColor)
          .addTo(destroyViewDisposables)
    }
    val costDetails = YogaLayout(ViewBuilder.getContext(manager))
    costDetails.yogaNode.flattenAllowed = true
    costDetails.mergeStyle(null)
    val horizontalPadding = VNViewStyle.horizontalPadding()
    // Only left padding is applied here, so the indented rows still reach the right edge.
    costDetails.applyPaddingLeft(costDetails.context.dip(horizontalPadding))
    // net amount
    costDetails.lgFormValueRow(getString(R.string.execution_detail_row_header_execNet_amount)) {
      val netAmount = vm.executionResponseSubject.stockExecNetAmount().numberFormat()
      netAmount.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // commission
    costDetails.lgFormHelpValueRow(getString(R.string.execution_detail_row_header_commission),
        showDivider = false,
        fragment = this,
        dialogTitleRes = R.string.execution_detail_dialog_title_commission,
        dialogMessageRes = R.string.M6050,
        containerBlock = {
          dividerStyle(context, vm.orderDetailSubject.isSorOrder())
              .subscribe(rxStyle())
              .addTo(destroyViewDisposables)
        }) {
      // The commission row turns off its own divider and uses dividerStyle on isSorOrder, so a
      // border is drawn only when the reward commission row is visible below it; for a normal
      // order the commission row ends the block without a border.
      val commission = vm.stockExecCommissionWithTax.numberFormat()
      commission.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // reward commission (SOR orders only)
    val rewardCommissionContainer = YogaLayout(ViewBuilder.getContext(costDetails))
    rewardCommissionContainer.yogaNode.flattenAllowed = true
    rewardCommissionContainer.mergeStyle(null)
    rewardCommissionContainer.lgFormHelpValueRow(getString(R.string.execution_detail_row_header_reward_commission),
        showDivider = false,
        fragment = this,
        dialogTitleRes = R.string.execution_detail_dialog_title_reward_cost,
        dialogMessageRes = R.string.M6051) {
      // The reward commission is read from the execution response's stockRewardCommission and
      // shown with the currency suffix.
      val rewardCommission = vm.executionResponseSubject.stockRewardCommission().numberFormat()
      rewardCommission.withYenSuffix(context)
          .subscribe(textWithLayout())
          .addTo(destroyViewDisposables)
    }
    // The reward commission row appears only for SOR orders, the same flag that drives the
    // commission row's divider above.
    vm.orderDetailSubject.isSorOrder().subscribe(rewardCommissionContainer.yogaVisibility())
        .addTo(destroyViewDisposables)
    ViewBuilder.addView(costDetails, rewardCommissionContainer)
    ViewBuilder.addView(manager, costDetails)
  }
  // endregion

  override fun createView(ui: UiHost<out Fragment>): View {
    // Builds the whole view tree: the stock summary on top, then a scroll view whose content holds
    // the order info, execution details, expenses, closed positions and execution history
    // sections, in that order, followed by a 64dp bottom space and the loading view. Returns the
    // root layout after attaching it to the host.
    val rootStyle = ViewStyle.container()
    val rootLayout = RootYogaLayout(ViewBuilder.getContext(ui))
    rootLayout.yogaNode.flattenAllowed = true
    rootLayout.mergeStyle(rootStyle)
    // StockInfoUI
    layoutStockInfoView(rootLayout)
    // ScrollView
    val scrollView: ScrollView = ObservableScrollView(ViewBuilder.getContext(rootLayout))
    scrollView.yogaNode.flattenAllowed = true
    scrollView.mergeStyle(null)
    scrollView.yogaNode.flattenAllowed = true
    // expand() is applied and the Yoga height is fixed at 0 with scroll overflow, so the scroll
    // view's size comes from the space below the stock summary rather than from its content.
    scrollView.expand()
    scrollView.yogaNode.setHeight(0.0f)
    scrollView.yogaNode.setOverflow(YogaOverflow.SCROLL)
    // A view id lets Android save and restore the ScrollView's scroll position with the view
    // state.
    scrollView.id = idFor("scrollView")
    val content = YogaLayout(ViewBuilder.getContext(scrollView))
    content.yogaNode.flattenAllowed = true
    content.mergeStyle(null)
    // Sections appear in the order they are called; each method appends its section to content, so
    // reordering these calls reorders the screen.
    layoutOrderInfo(content)
    layoutExecutionDetails(content)
    miscellaneousCostDetails(content)
    layoutClosePositionInfo(content)
    layoutExecutionHistory(content)
    // bottom space
    val bottomSpace = YogaLayout(ViewBuilder.getContext(content))
    bottomSpace.yogaNode.flattenAllowed = true
    bottomSpace.mergeStyle(null)
    // A fixed 64dp spacer after the last section leaves empty room at the bottom of the scrolled
    // content.
    bottomSpace.mergeStyleWith { height = bottomSpace.context.dip(64.0f) }
    ViewBuilder.addView(content, bottomSpace)
    // Loading View
    val loadingView = LoadingView(ViewBuilder.getContext(content), LoadingViewUI())
    loadingView.yogaNode.flattenAllowed = true
    loadingView.mergeStyle(null)
    // The loading view's visibility follows loadingState through bindTo; it sits inside the
    // scrolled content after the bottom space.
    loadingState().bindTo(loadingView.loadingVisible)
    ViewBuilder.addView(content, loadingView)
    ViewBuilder.addView(scrollView, content)
    ViewBuilder.addView(rootLayout, scrollView)
    ViewBuilder.addView(ui, rootLayout)
    return rootLayout
  }

  /**
   * Reads the order from the router arguments and publishes it to the ViewModel. Nothing is
   * published unless all three values are present with the expected types, in which case the
   * screen gets no order from here.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The "lgRouterParam" argument is read as a Map; each value uses an as? cast, so a missing
    // map, missing key or wrong type gives null, not an exception.
    val stock = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("stock") as? Stock
    val orderNo = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("orderNo") as? String
    val tradeType = (arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("tradeType") as? TradeType

    // publishOrder runs only when stock, order number and trade type are all non-null; if any one
    // is missing, none of them is passed on.
    if (stock != null && orderNo != null && tradeType != null) {
      vm.publishOrder(stock, orderNo, tradeType)
    }
  }

  /**
   * Sets up the polling subscriber mixin and screen view tracking, using the execution detail
   * tracking title resolved from the context or null when there is no context.
   */
  override fun onLoadState(savedInstanceState: Bundle?) {
    super.onLoadState(savedInstanceState)
    usePollingSubscriberMixin()
    useTrackScreenView(kodein, context?.getString(R.string.tracking_title_execution_detail))
  }

  /**
   * Runs on every resume: starts stock price polling, launches the execution detail fetch under
   * the "executionDetail" tag, and binds polling errors. The fetch therefore repeats each time the
   * screen returns to the foreground.
   */
  override fun onResume() {
    super.onResume()
    subscribeStockPricePolling(vm.stockPriceSubscribeViewModel)
    // launchApi runs fetchExecutionDetail in the ViewModel; results reach the screen through the
    // subjects that the layout already subscribed to.
    launchApi(tag = "executionDetail") {
      vm.fetchExecutionDetail()
    }
    // The polling error binding goes into pauseDisposables, while layout bindings use
    // destroyViewDisposables; a new binding is made on each resume.
    bindToPollingError(vm.stockPriceSubscribeViewModel).addTo(pauseDisposables)
  }

  companion object {
    /**
     * Background used for every section header title on this screen, passed to each
     * lgFormSectionHeader call.
     */
    private val titleLabelStyle = styleOf {
      backgroundColorAttr = R.attr.lg_color_background
    }

    /**
     * Gives the empty-list placeholder in both tables a 64dp minimum height, the same as the
     * minimum height of an execution history row.
     */
    val noDataCellStyle = styleOf {
      minHeight = it.dip(64.0f)
    }

    /**
     * Maps a Boolean stream to a style that always sets a background drawable, adding a bottom
     * border only when the value is true; true gives a bordered background and false a plain one.
     * The result is applied to form rows with rxStyle to show or hide their divider.
     */
    fun dividerStyle(context: Context, isDivide: Observable<Boolean>): Observable<StyleRule> {
      return isDivide.map { divide ->
        styleOf {
          val border = DrawableStyle.builder(context)
          // The drawable is rebuilt on every emission, so each change of the flag replaces the row
          // background.
          if (divide) border.bottomBorder()
          background = border.build()
        }
      }
    }
  }
}
