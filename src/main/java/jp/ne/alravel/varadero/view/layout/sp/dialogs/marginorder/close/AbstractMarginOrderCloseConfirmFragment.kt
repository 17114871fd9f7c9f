/*
 * Builds the confirmation form for a margin order and chooses how the order is then sent. The form
 * body holds two sibling containers. One is shown while the view model's order input is not a
 * cross order, the other while it is. Both read the same isCrossOrder mapping, one through not().
 * The cross-order container ends with a table of margin positions: a fixed header row plus one
 * cell per item emitted by vm.marginBalanceList, built with matching column nesting. Every Rx
 * subscription made here is added to destroyViewDisposables. execOrderSequence sends cross orders
 * through the base class sequence and all others through execOrderSequenceLogic.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.Gravity
import android.view.ViewManager
import io.reactivex.Observable
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.views.lgYogaLayout

import com.facebook.yoga.YogaAlign

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.MarginPositionDetail
import jp.ne.alravel.varadero.extensions.hasPaymentReserve
import jp.ne.alravel.varadero.extensions.rx.unitYen
import jp.ne.alravel.varadero.models.extensions.paymentReserveKbn
import jp.ne.alravel.varadero.view.components.lgFormSectionHeader
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.OrderViewStyle
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderConfirmFragment
import jp.ne.alravel.varadero.view.style.VNViewStyle

import kotlinx.coroutines.supervisorScope

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.NumberFormats
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.views.addLabelDivider
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.autoSizeLabel
import simplex.laguna.ui.views.bindDynamicLayout
import simplex.laguna.ui.views.lgCol
import simplex.laguna.ui.views.lgRow
import simplex.laguna.ui.views.lgView

/**
 * Subclasses supply a view model of the bound type. The base class supplies the shared row
 * builders, the vm reference and the default order sequence used below.
 */
abstract class AbstractMarginOrderCloseConfirmFragment<T : AbstractMarginOrderCloseConfirmViewModel> : StockOrderConfirmFragment<T>() {
    /**
     * Adds the position table to manager as two siblings: a fixed header and a list container. The
     * header row is a left block of two right-aligned columns, a 28dp spacer and a right block of
     * two start-aligned columns. layoutMarginBalanceListCell repeats the same nesting, margins,
     * spacer and 38dp height for each position. A change to one must be mirrored in the other, or
     * values drift out from under their labels.
     */
    private fun layoutMarginBalanceArea(manager: ViewManager) {
        manager.lgView({
            yogaNode.flattenAllowed = true
            style = null

            // 信用取引残表ヘッダ
            lgFormSectionHeader(R.string.stock_order_label_margin_balance_section_header, OrderViewStyle.orderConfirmSectionHeaderStyle)

            // Uses the same 38dp height as every cell row, with a thin border on its vertical
            // edges and the table-header background colour.
            lgRow({
                yogaNode.flattenAllowed = true
                style = null
                style {
                    setBackgroundColorAttr(R.attr.lg_color_background_table_header)
                    alignItems = YogaAlign.CENTER
                    height = context.dpToPx(38)
                    border = BorderStyle.builder(context).apply {
                        thinWidth()
                        verticalEdges()
                    }.build()
                }

                lgCol({
                    yogaNode.flattenAllowed = true
                    style = null
                    style {
                        marginLeft = context.dpToPx(VNViewStyle.margin)
                    }

                    lgRow({
                        yogaNode.flattenAllowed = true
                        style = null

                        // FLEX_END aligns the header label to the right, matching the END gravity
                        // of the number labels in each cell.
                        lgCol({
                            yogaNode.flattenAllowed = true
                            style = null
                            style {
                                alignItems = YogaAlign.FLEX_END
                                marginRight = context.dpToPx(8)
                            }

                            addLabelRes(R.string.stock_order_label_margin_balance_nominal)
                        }) {}

                        lgCol({
                            yogaNode.flattenAllowed = true
                            style = null
                            style {
                                alignItems = YogaAlign.FLEX_END
                                marginRight = context.dpToPx(8)
                            }

                            addLabelRes(R.string.stock_order_label_margin_balance_trade_price)
                        }) {}
                    }) {}
                }) {}

                // Fixed 28dp gap between the number block and the date block; each cell inserts a
                // spacer of the same width.
                lgView({
                    yogaNode.flattenAllowed = true
                    style = null
                    applyWidth(context.dpToPx(28))
                }) {}

                lgCol({
                    yogaNode.flattenAllowed = true
                    style = null
                    style {
                        marginRight = context.dpToPx(VNViewStyle.margin)
                    }

                    lgRow({
                        yogaNode.flattenAllowed = true
                        style = null

                        // FLEX_START pairs with the date labels in the cells, which use
                        // CENTER_VERTICAL gravity only and so sit at the start.
                        lgCol({
                            yogaNode.flattenAllowed = true
                            style = null
                            style {
                                alignItems = YogaAlign.FLEX_START
                                marginRight = context.dpToPx(8)
                            }

                            addLabelRes(R.string.stock_order_label_margin_balance_trade_date)
                        }) {}

                        lgCol({
                            yogaNode.flattenAllowed = true
                            style = null
                            style {
                                alignItems = YogaAlign.FLEX_START
                            }

                            addLabelRes(R.string.stock_order_label_margin_balance_limit_date)
                        }) {}
                    }) {}
                }) {}
            }) {}
        }) {}

        manager.lgView({
            yogaNode.flattenAllowed = true
            style = null
            style {
                flexBasis = 0f
            }

            // 残高一覧
            val positionsObservable = vm.marginBalanceList
            // Each list emitted by vm.marginBalanceList is laid out by adding one cell per
            // MarginPositionDetail in list order, so an empty list adds no rows. The binding is
            // disposed together with the view.
            bindDynamicLayout(positionsObservable) { list, _ ->
                list.forEach { detail ->
                    layoutMarginBalanceListCell(this, detail)
                }
            }.addTo(destroyViewDisposables)
        }) {}
    }

    /**
     * Builds one table row for a position: nominal and trade price on the left, then the two dates
     * on the right. The bottom border is inset on the left by VNViewStyle.margin, so the line
     * under each row starts where the text starts rather than at the screen edge.
     */
    private fun layoutMarginBalanceListCell(manager: ViewManager, detail: MarginPositionDetail) {
        manager.lgRow({
            yogaNode.flattenAllowed = true
            style = null
            style {
                alignItems = YogaAlign.CENTER
                height = context.dpToPx(38)
                border = BorderStyle.builder(context).apply {
                    leftInset(context.dpToPx(VNViewStyle.margin))
                    thinWidth()
                    bottomEdge()
                }.build()
            }

            lgCol({
                yogaNode.flattenAllowed = true
                style = null
                style {
                    marginLeft = context.dpToPx(VNViewStyle.margin)
                }

                lgRow({
                    yogaNode.flattenAllowed = true
                    style = null

                    lgCol({
                        yogaNode.flattenAllowed = true
                        style = null
                        style {
                            alignItems = YogaAlign.FLEX_END
                            marginRight = context.dpToPx(8)
                        }

                        // When formatDecimal yields null, the label shows the
                        // number_format_default string instead of staying empty.
                        val text = NumberFormats.formatDecimal(detail.qotNominal) ?: getString(R.string.number_format_default)
                        // The same style combination is built afresh for each of the four labels
                        // in the row.
                        val size5DefaultStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
                        autoSizeLabel(context, style = size5DefaultStyle) {
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            this.text = text
                            // END gravity right-aligns the numbers, so their digits line up down
                            // the column under the right-aligned header.
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            setAutoResizeEnable(true)
                        }
                    }) {}

                    lgCol({
                        yogaNode.flattenAllowed = true
                        style = null
                        style {
                            alignItems = YogaAlign.FLEX_END
                            marginRight = context.dpToPx(8)
                        }

                        // Same fallback rule as the nominal: a null format result shows
                        // number_format_default.
                        val text = NumberFormats.formatDecimal(detail.qotTradePrice) ?: getString(R.string.number_format_default)
                        val size5DefaultStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
                        autoSizeLabel(context, style = size5DefaultStyle) {
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            this.text = text
                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            setAutoResizeEnable(true)
                        }
                    }) {}
                }) {}
            }) {}

            lgView({
                yogaNode.flattenAllowed = true
                style = null
                applyWidth(context.dpToPx(28))
            }) {}

            lgCol({
                yogaNode.flattenAllowed = true
                style = null
                style {
                    marginRight = context.dpToPx(VNViewStyle.margin)
                }

                lgRow({
                    yogaNode.flattenAllowed = true
                    style = null

                    lgCol({
                        yogaNode.flattenAllowed = true
                        style = null
                        style {
                            alignItems = YogaAlign.FLEX_START
                            marginRight = context.dpToPx(8)
                        }

                        // The date is formatted as YYMMDD using the context, and the formatter's
                        // result is shown as returned.
                        val text = DateFormats.formatDate(detail.qotTradeDt, DateFormatType.YYMMDD, context)
                        val size5DefaultStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
                        autoSizeLabel(context, style = size5DefaultStyle) {
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            this.text = text
                            // Without END, the date sits at the start of its column, under the
                            // FLEX_START header label.
                            gravity = Gravity.CENTER_VERTICAL
                            setAutoResizeEnable(true)
                        }
                    }) {}

                    lgCol({
                        yogaNode.flattenAllowed = true
                        style = null
                        style {
                            alignItems = YogaAlign.FLEX_START
                        }

                        val text = DateFormats.formatDate(detail.qotLiqDtForDisp, DateFormatType.YYMMDD, context)
                        val size5DefaultStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
                        autoSizeLabel(context, style = size5DefaultStyle) {
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            this.text = text
                            gravity = Gravity.CENTER_VERTICAL
                            setAutoResizeEnable(true)
                        }
                    }) {}
                }) {}
            }) {}
        }) {}
    }

    /**
     * Builds both form variants into one outer container so that only their visibility differs.
     * Because exactly one variant is visible per orderInput emission, rows needed by both
     * (divider, skip-confirmation, disclaimer) are added to each variant separately.
     */
    override fun ViewManager.layoutFormBody() {
        lgView({
            yogaNode.flattenAllowed = true
            style = null
        }) {
            lgView({
                yogaNode.flattenAllowed = true
                style = null

                // 注文条件
                addLabelDivider(style = OrderViewStyle.separatorStyle)

                // Order condition type is wrapped in its own container so that one subscription
                // can hide it.
                lgView({
                    yogaNode.flattenAllowed = true
                    style = null

                    layoutOrderConditionType()

                }) {
                    // Visible only while isActualTrade is false; for an actual trade this row is
                    // hidden.
                    vm.isActualTrade.not().subscribe(yogaVisibility())
                            .addTo(destroyViewDisposables)
                }

                layoutOrderMarketType()

                layoutTradeType()

                // 注文金額・数量
                layoutAmount()

                // Groups price, trigger price, reserve price and dividend reception so one
                // isActualTrade subscription hides all of them together. layoutDividendReception
                // itself adds nothing.
                lgView({
                    yogaNode.flattenAllowed = true
                    style = null

                    // 価格
                    layoutPrice()
                    // 逆指値注文
                    layoutTriggerPrice()
                    // 指値・逆指値
                    layoutReservePrice()
                    // 配当金お受け取り方法
                    layoutDividendReception(this)

                }) {
                    vm.isActualTrade.not().subscribe(yogaVisibility())
                            .addTo(destroyViewDisposables)
                }

                // Execution condition is added after the price group, outside it, so it stays
                // visible for actual trades.
                layoutPriceRows(this)

                // 期限
                layoutExpired(false)

                // 支払い予約
                val isVisiblePaymentReserve = Observables.combineLatest(vm.orderInput.paymentReserveKbn().mapOptional { it.hasPaymentReserve }.mapDefault(false), vm.isActualTrade.not()) {
                    t1, t2 -> t1 && t2
                }
                layoutPaymentReserveArea(isVisiblePaymentReserve)

                // 注文条件
                addLabelDivider(style = OrderViewStyle.separatorStyle)

                // 次回から確認を省略
                layoutSkipConfirmation()
                // 注文時制度信用取引告知
                layoutDisclaimer()

                // Shows this container while the order is not a cross order. A null input value
                // maps to false, so a missing order input also shows this variant.
                vm.orderInput.map { optionalOrderInput ->
                    optionalOrderInput.value?.isCrossOrder ?: false
                }.not().subscribe(yogaVisibility())
                        .addTo(destroyViewDisposables)
            }) {}
            lgView({
                yogaNode.flattenAllowed = true
                style = null

                // 注文内容
                addLabelDivider(style = OrderViewStyle.separatorStyle)
                // Cross-order container: the common order rows come first, then both legs, the
                // settlement section and the position table.
                layoutOrderRows(this)

                // The six streams below read legs 0 and 1 of the ith05 response. Each gives a
                // trade type text, a deposit account type in its "short" form and an estimated
                // gross amount formatted as a number. mapDefault supplies the fallback text when
                // the response or the value is absent.
                val firstTradeType = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.tradeTypeForList(0)?.toEnumString(context)
                }.mapDefault()
                val firstDepositAccType = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.depositAccTypeForList(0)?.toEnumString(context, "short")
                }.mapDefault()
                val valuationAmount = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.estGrossAmtForList(0)
                }.numberFormat()
                val secondTradeType = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.tradeTypeForList(1)?.toEnumString(context)
                }.mapDefault()
                val secondDepositAccType = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.depositAccTypeForList(1)?.toEnumString(context, "short")
                }.mapDefault()
                val secondValuationAmount = vm.ith05ResponseSubject.mapOptional { r ->
                    r?.estGrossAmtForList(1)
                }.numberFormat()
                // The first leg keeps the default showDivider of true, and the second passes
                // false. Both amounts get the yen unit through unitYen before display.
                layoutTradeRow(this, firstTradeType, firstDepositAccType, valuationAmount.unitYen(context))
                layoutTradeRow(this, secondTradeType, secondDepositAccType, secondValuationAmount.unitYen(context), showDivider = false)

                // 決済
                layoutClosingSection(this)
                // 残高情報
                layoutFirstRows(this)
                // The position table follows the account type rows, with its own section header
                // inside.
                layoutMarginBalanceArea(this)
                addLabelDivider(style = OrderViewStyle.separatorStyle)
                // 次回から確認を省略
                layoutSkipConfirmation()
                // 注文時制度信用取引告知
                layoutDisclaimer()

                // Exact complement of the first container's subscription: this container is
                // visible only while isCrossOrder is true.
                vm.orderInput.map { optionalOrderInput ->
                    optionalOrderInput.value?.isCrossOrder ?: false
                }.subscribe(yogaVisibility())
                        .addTo(destroyViewDisposables)

            }) {}

        }
    }

    /**
     * A cross order, where orderViewParam.orderInput?.isCrossOrder is true, runs the base class
     * sequence unchanged. Any other case, including a null order input, runs
     * execOrderSequenceLogic inside supervisorScope. There a failing child coroutine does not
     * cancel its siblings, and the call returns only after all children finish. This check reads
     * orderViewParam, while the form's visibility reads vm.orderInput.
     */
    override suspend fun execOrderSequence() {
        if (vm.orderViewParam.orderInput?.isCrossOrder == true) {
            super.execOrderSequence()
        } else {
            supervisorScope {
                execOrderSequenceLogic()
            }
        }
    }

    /** A container first set up by [setup], then filled by [init]. */
    private fun ViewManager.lgView(setup: YogaLayout.() -> Unit, init: YogaLayout.() -> Unit): YogaLayout =
        lgYogaLayout(null) { setup(); init() }

    /** The order input carries no dividend reception choice for a margin close, so no row is added. */
    private fun layoutDividendReception(manager: ViewManager) {
    }

    /** The rows that follow the price block: the execution condition. */
    private fun layoutPriceRows(manager: ViewManager) {
        manager.layoutExecCondType()
    }

    /** The common part of a cross order: market, quantity, price, condition and expiry. */
    private fun layoutOrderRows(manager: ViewManager) {
        manager.layoutCrossOrderCommonArea()
    }

    /** One leg of the cross order; the second leg ([showDivider] false) carries the second-order label. */
    private fun layoutTradeRow(manager: ViewManager, tradeType: Observable<String>, depositAccType: Observable<String>,
                               estGrossAmt: Observable<String>, showDivider: Boolean = true) {
        // showDivider is forwarded unchanged as firstOrder, so its default of true makes a call
        // without it the first leg.
        manager.layoutCrossOrderOperation(tradeType, depositAccType, estGrossAmt, firstOrder = showDivider)
    }

    /** The settlement of the cross order: estimated cost and prospective profit or loss. */
    private fun layoutClosingSection(manager: ViewManager) {
        // The estimated execution price row is added before the prospective profit and loss row.
        manager.layoutCrossOrderEstimateExecutionPrice()
        manager.layoutCrossOrderProspectivePL()
    }

    /** The first rows of the balance part: the account the positions are held in. */
    private fun layoutFirstRows(manager: ViewManager) {
        manager.layoutAccountType()
    }
}
