/*
 * Builds one row of an order inquiry list as a three-row cell showing an order's stock, trade
 * details, status and validity. The fields at the top turn the single optional order stream into
 * derived streams such as stock, condition text, payment text, trade color and valid date.
 * createContentView subscribes each label to one of these streams and adds every subscription to
 * disposable, so a newly bound item updates the text and colors in place. A tap on the cell
 * dispatches a cell-selected action, and a tap on the shortcut icon area dispatches a
 * "listShortcutIconSelect" event carrying the current stock. Both the icon column and its tap area
 * are hidden while the stock reports isDelisting.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderexecution.order

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.extensions.aplyDtTm
import jp.ne.alravel.varadero.dto.extensions.execNominal
import jp.ne.alravel.varadero.dto.extensions.orderNominal
import jp.ne.alravel.varadero.dto.extensions.orderPrice
import jp.ne.alravel.varadero.dto.extensions.orderSts
import jp.ne.alravel.varadero.dto.extensions.paymentReserveKbn
import jp.ne.alravel.varadero.dto.extensions.spAccKbn
import jp.ne.alravel.varadero.dto.extensions.tradeKbn
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExecutionExpDateType
import jp.ne.alravel.varadero.extensions.isBuyTradeType
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.cellColor
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.orderStatusTextColor
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.extensions.rx.putParentheses
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.utils.TradeFormatUtil
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.createShortcutIcon
import jp.ne.alravel.varadero.view.components.lgListFixedColumn
import jp.ne.alravel.varadero.view.components.lgListFlexColumn
import jp.ne.alravel.varadero.view.components.lgListShortcutIconTapArea
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.containers.YogaLayout as YogaContainer
import simplex.laguna.ui.containers.yoga
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.mergeStyles
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

/**
 * List cell bound to InquiryOrderItem; frameWidth is used only once, to choose the small-label
 * style held in labelRule.
 */
class InquiryOrderCell(
    context: Context,
    frameWidth: Float
) : BindingListCell<InquiryOrderItem>(context),
    ListDelegateHolder {

    /**
     * Set from outside through ListDelegateHolder; this class only stores it, and the dispatch
     * helpers called on tap use the cell's own context.
     */
    override var delegate: ItemBinder? = null
    /**
     * Style merged after size8 in the code, exchange, account and trade labels. A frame 350 or
     * narrower gets size9, anything wider gets size8. For example, frameWidth 350.9 truncates to
     * 350 and takes size9, while 351.0 takes size8.
     */
    private val labelRule =
        if (frameWidth.toInt() <= 350) {
            // Chosen when the frame width is 350 or less after truncation.
            LabelStyle.instance.size9
        } else {
            // Chosen when the frame width is above 350, which leaves size8 in effect.
            LabelStyle.instance.size8
        }


    // Updates
    val order = vm.asRxOptional { it.order }

    /**
     * Empty whenever the order or its stock is null. The name, code, exchange, delisting
     * visibility and the shortcut tap all read from it.
     */
    val stock = order.mapOptional { it?.stock }

    /**
     * execConditionText on the order is converted with toInt() and resolved with
     * context.getString. A null order or a null text gives an empty value, which the label later
     * fills through mapDefault.
     */
    val execConditionText = order.mapOptional {
        // getString resolves the converted number as a string resource id, so the value must name
        // an existing resource.
        it?.execConditionText?.run { context.getString(toInt()) }
    }

    /**
     * The payment reserve code is formatted with the "inquiryOrder" enum variant. A null, empty or
     * blank result is replaced with label_format_default, so this stream never carries blank text.
     */
    val paymentReserveText = order.paymentReserveKbn().enumFormat(context, "inquiryOrder")
        .mapOptional {
            // isNullOrBlank covers both a missing enum mapping and whitespace-only text.
            if (it.isNullOrBlank())
                context.getString(R.string.label_format_default)
            else it
        }

    /**
     * Resolves the theme color for the trade type. unwrap exposes it as a plain value that
     * RxTextView.color can accept.
     */
    val buySellTypeColor = order.tradeKbn().mapOptional {
        // Only a non-null buy trade type picks the buy color. A null tradeKbn falls into the sell
        // branch, the same as any non-buy type.
        val buySellTypeColor = if (it != null && it.isBuyTradeType()) {
            R.attr.lg_color_trade_type_buy
        } else {
            R.attr.lg_color_trade_type_sell
        }
        // The attribute is resolved against the cell context's theme, so the actual color follows
        // the active theme.
        context.getColorFromTheme(buySellTypeColor)
    }.unwrap()

    /**
     * Chooses between a concrete date and a term label. A close-cross-not-ordered condition or a
     * WEEK term shows validDt as MMDD. Every other case shows the halfWidth enum text of
     * validTermKbn.
     */
    val validDate = order.mapOptional {
        // With a null order, neither comparison matches, because null never equals an enum
        // constant. Control then reaches the else branch, which yields null, and mapDefault fills
        // it.
        if (it?.execcond == OrderExecCondType.CLOSE_CROSS_NOT_ORDERED ||
            it?.validTermKbn == OrderExecutionExpDateType.WEEK
        ) {
            // An unparsable or missing validDt falls back to label_format_default through
            // defaultString.
            DateFormats.formatDate(
                it?.validDt,
                DateFormatType.MMDD,
                context,
                defaultString = context.getString(R.string.label_format_default)
            )
        } else {
            // Gives null when validTermKbn is null, and the trailing mapDefault then supplies the
            // displayed fallback.
            it?.validTermKbn?.toEnumString(context, "halfWidth")
        }
    }.mapDefault()

    // View
    override fun createContentView(uiCtx: UiHost<View>): View {
        // Root of the cell. Its three RowContainers are stacked with SPACE_BETWEEN inside 16dp top
        // and 10dp bottom padding. The shortcut tap area is added last, after the rows.
        val root = MaskedFrameLayout(ViewBuilder.getContext(uiCtx)).apply {
            // Stretches the cell to the full list width so each row's flex columns can share it.
            yoga.fillWidth(true)
            mergeStyleWith(null)
            mergeStyle {
                setPaddingTop(it.dp(16))
                setPaddingBottom(it.dp(10))
                justifyContent = YogaJustify.SPACE_BETWEEN
            }
            // The left inset comes from VNViewStyle.getMargin() converted to pixels, so it follows
            // the app-wide margin setting.
            applyPaddingLeft(context.dp(VNViewStyle.getMargin()))
            // Each emission of the order-derived cell color merges a new backgroundColor into the
            // root style. The color therefore changes whenever the bound order changes.
            order.cellColor(context)
                .subscribe { cellColor -> mergeStyle { backgroundColor = cellColor } }
                .addTo(disposable)

            // Taps go through exclusiveOnClick rather than a plain listener, and each tap
            // dispatches the cell-selected action to the list.
            exclusiveOnClick { dispatchActionCellSelected() }

            // First row holds a flexible stock-info column that takes the remaining width, and a
            // fixed-width column for the shortcut icon.
            val firstRow = RowContainer(ViewBuilder.getContext(this)).apply {
                yoga.fillWidth(true)
                mergeStyleWith(ListStyle.RowContainer.rule)

                // flex area
                lgListFlexColumn(1f) {
                    // Lays out name, code, exchange, account and trade type left to right,
                    // vertically centered, starting at the left edge.
                    val stockCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        mergeStyle {
                            alignItems = YogaAlign.CENTER
                            flexDirection = YogaFlexDirection.ROW
                            justifyContent = YogaJustify.FLEX_START
                        }

                        // The name is bold at a fixed 89dp width with auto-resize enabled, so long
                        // names shrink inside that width instead of pushing the following labels
                        // aside.
                        val nameLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size6, LabelStyle.instance.fontBold)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            mergeStyle {
                                width = it.dp(89)
                                marginRight = this@apply.context.dp(8)
                            }
                            // Set through RxTextView.text rather than textWithLayout; the other
                            // labels in this row use textWithLayout, except the trade label.
                            stock.name.mapDefault()
                                .subscribe(RxTextView.text(this))
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, nameLabel)

                        // Stock code in the small labelRule size, followed by an 8dp gap.
                        val codeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, labelRule)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            mergeStyle {
                                marginRight = this@apply.context.dp(8)
                            }
                            // code() derives the code from the stock stream, and mapDefault
                            // supplies the text when the stock is missing.
                            stock.code().mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, codeLabel)

                        // Shows the name of the stock's primary exchange, in the same small style
                        // as the code.
                        val exchangeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, labelRule)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            mergeStyle {
                                marginRight = this@apply.context.dp(8)
                            }
                            stock.primaryMarkedStockExchangeName().mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, exchangeLabel)

                        // Account type text, formatted through the "inquiry" enum variant.
                        val accountLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, labelRule)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            mergeStyle {
                                marginRight = this@apply.context.dp(8)
                            }
                            // Uses the "inquiry" variant, which differs from the "inquiryOrder"
                            // variant used for the payment reserve and status texts.
                            order.spAccKbn().enumFormat(context, "inquiry")
                                .mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, accountLabel)

                        // Buy/sell label that takes all width left over in the row. It is colored
                        // by buySellTypeColor, so buy and sell orders read differently at a
                        // glance.
                        val tradeLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, labelRule)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            mergeStyle {
                                // flexBasis 0 with flexGrow 1 lets this label absorb the remaining
                                // row width instead of sizing to its own text.
                                flexBasis = 0f
                                flexGrow = 1f
                                gravity = Gravity.CENTER_VERTICAL
                            }
                            // The trade type is formatted with the "halfWidth" enum variant, the
                            // same variant validDate uses for the term label.
                            order.tradeKbn().enumFormat(context, "halfWidth")
                                .mapDefault()
                                .subscribe(RxTextView.text(this))
                                .addTo(disposable)
                            // The color stream is separate from the text stream, so text and color
                            // update independently on each order emission.
                            buySellTypeColor
                                .subscribe(RxTextView.color(this))
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, tradeLabel)
                    }
                    ViewBuilder.addView(this, stockCell)
                }
                // nonflex area
                lgListFixedColumn(context.dp(StackInquiryColumnWidth.shortcutColumnWidth)) {
                    // shortcut
                    val shortcutCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        // FLEX_END pushes the shortcut icon to the right edge of its fixed column.
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        mergeStyle {
                            alignItems = YogaAlign.FLEX_END
                        }
                        createShortcutIcon()
                    }
                    ViewBuilder.addView(this, shortcutCell)
                    // The shortcut column is visible only while isDelisting, after mapDefault
                    // fills an empty value, is false. The same binding is repeated for the tap
                    // area in layoutListShortcutIconTapArea.
                    stock.isDelisting.mapDefault().not()
                        .subscribe(yogaVisibility())
                        .addTo(disposable)
                }
            }
            ViewBuilder.addView(this, firstRow)

            // Second row: application time, price, order quantity and status. Its column flexes
            // come from StackInquiryColumnWidth and match those of the third row, so values line
            // up vertically across the two rows.
            val secondRow = RowContainer(ViewBuilder.getContext(this)).apply {
                yoga.fillWidth(true)
                mergeStyleWith(ListStyle.RowContainer.rule)

                // flex area
                lgListFlexColumn(StackInquiryColumnWidth.firstColumnFlex) {
                    // The first column pairs with the execution condition in the third row.
                    val dateCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val dateLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, null)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // The application timestamp is formatted as MMDDHHMM. Unlike most
                            // labels here, no mapDefault is applied to it.
                            order.aplyDtTm().dateFormat(
                                DateFormatType.MMDDHHMM,
                                context
                            )
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, dateLabel)
                    }
                    ViewBuilder.addView(this, dateCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.secondColumnFlex) {
                    val priceCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        // Right-aligned numeric style from LabelStyle.instance.number is merged
                        // after size8.
                        val priceLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, LabelStyle.instance.number.merge(null))
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)

                            // The order price is passed to TradeFormatUtil.formatPrice with false
                            // as its third argument. A missing price is filled by mapDefault.
                            order.orderPrice().mapOptional {
                                TradeFormatUtil.formatPrice(
                                    context,
                                    it,
                                    false
                                )
                            }
                                .mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, priceLabel)
                    }
                    ViewBuilder.addView(this, priceCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.thirdColumnFlex) {
                    val nominalCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val nominalLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, LabelStyle.instance.number.merge(null))
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // The order quantity is formatted by numberFormat(0). It sits above
                            // the executed quantity in the same column of the third row.
                            order.orderNominal().numberFormat(0)
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, nominalLabel)
                    }
                    ViewBuilder.addView(this, nominalCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.fourthColumnFlex) {
                    val statusCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        // Bold status text whose color comes from orderStatusTextColor, so each
                        // status can be told apart by color.
                        val statusLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, LabelStyle.instance.fontBold)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // The order status uses the "inquiryOrder" enum variant, the same as
                            // the payment reserve text.
                            order.orderSts().enumFormat(context, "inquiryOrder")
                                .mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                            order.orderStatusTextColor(context)
                                .subscribe(RxTextView.color(this))
                                .addTo(disposable)
                            // Right-aligns the status against the row's right edge, matching the
                            // valid date directly below it.
                            gravity = Gravity.END
                        }
                        ViewBuilder.addView(this, statusLabel)
                    }
                    ViewBuilder.addView(this, statusCell)
                }
            }
            ViewBuilder.addView(this, secondRow)

            // Third row: execution condition, payment reserve, executed quantity and valid date,
            // using the same four column flexes as the second row.
            val thirdRow = RowContainer(ViewBuilder.getContext(this)).apply {
                yoga.fillWidth(true)
                mergeStyleWith(ListStyle.RowContainer.rule)

                // flex area
                lgListFlexColumn(StackInquiryColumnWidth.firstColumnFlex) {
                    val execConditionCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val execConditionLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, null)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // execConditionText holds the already resolved string, and mapDefault
                            // fills it when the order or the condition is missing.
                            execConditionText.mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, execConditionLabel)
                    }
                    ViewBuilder.addView(this, execConditionCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.secondColumnFlex) {
                    val paymentReserveCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val paymentReserveLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, LabelStyle.instance.number.merge(null))
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // paymentReserveText has already replaced blank text with
                            // label_format_default. The mapDefault here covers the case where the
                            // stream itself emits no value.
                            paymentReserveText.mapDefault()
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, paymentReserveLabel)
                    }
                    ViewBuilder.addView(this, paymentReserveCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.thirdColumnFlex) {
                    val execNominalCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val execNominalLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, LabelStyle.instance.number.merge(null))
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // The executed quantity is formatted by amountFormat and wrapped by
                            // putParentheses. This sets it apart from the order quantity shown
                            // above it in the same column.
                            order.execNominal().amountFormat()
                                .putParentheses(context)
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                        }
                        ViewBuilder.addView(this, execNominalLabel)
                    }
                    ViewBuilder.addView(this, execNominalCell)
                }
                lgListFlexColumn(StackInquiryColumnWidth.fourthColumnFlex) {
                    val validDateCell = YogaContainer(ViewBuilder.getContext(this)).apply {
                        yoga.fillWidth(true)
                        mergeStyleWith(ListStyle.Cell.rule)
                        val validDateLabel = AppCompatTextView(ViewBuilder.getContext(this)).apply {
                            yoga.fillWidth(true)
                            mergeStyleWith(
                                mergeStyles(
                                    LabelStyle.instance.size5,
                                    LabelStyle.instance.baseLabel,
                                    mergeStyles(LabelStyle.instance.size8, null)
                                )
                            )
                            isHorizontalScrollBarEnabled = false
                            isVerticalScrollBarEnabled = false
                            setAutoResizeEnable(true)
                            // validDate already ends in mapDefault, so it is subscribed without
                            // another fallback step.
                            validDate
                                .subscribe(textWithLayout())
                                .addTo(disposable)
                            // Right-aligned so the valid date lines up with the status label above
                            // it.
                            gravity = Gravity.END
                        }
                        ViewBuilder.addView(this, validDateLabel)
                    }
                    ViewBuilder.addView(this, validDateCell)
                }
            }
            ViewBuilder.addView(this, thirdRow)

            // Added after the three rows, so within the MaskedFrameLayout the tap area sits above
            // the row contents.
            layoutListShortcutIconTapArea()
        }
        // The root is attached to the host before being returned, so callers receive a view that
        // is already in the hierarchy.
        ViewBuilder.addView(uiCtx, root)
        return root
    }

    /**
     * Adds the shortcut icon's tap area, offset 8dp left and 8dp up from its default place. Each
     * tap reads the current stock synchronously through evaluateValue and sends no event when
     * there is no stock. Otherwise it dispatches "listShortcutIconSelect" with a ShortcutMenuParam
     * built from that stock, the default actions and the tapped anchor view.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        val offsetX = context.dp(-8)
        val offsetY = context.dp(-8)

        lgListShortcutIconTapArea(
            offsetX = offsetX,
            offsetY = offsetY,
            onTap = { anchor ->
                stock.evaluateValue().value?.let {
                    // The event name is a plain string, so any receiver has to match
                    // "listShortcutIconSelect" exactly.
                    dispatchAnyActionCellEvent(
                        "listShortcutIconSelect",
                        ShortcutMenuParam(
                            it,
                            ShortcutMenuParam.defaultActions,
                            anchor
                        )
                    )
                }
            }
        ) {
            // Hides the tap area under the same rule as the shortcut column, so a delisted stock
            // has neither a visible icon nor a tappable area for it.
            stock.isDelisting.mapDefault().not()
                .subscribe(yogaVisibility())
                .addTo(disposable)
        }
    }
}
