/*
 * Builds one row of a stock balance list and keeps it bound to the cell model. Each model emission
 * from vm is reduced to an optional balance and an optional stock. Every label subscribes to a
 * stream mapped from those two, and each subscription is added to disposable. createContentView
 * lays out the upper row (name, code, market, deposit type, shortcut icon), then the lower row
 * (three numeric columns), and adds the shortcut tap area last. A tap on the whole cell dispatches
 * a cell-selected action. A tap on the tap area dispatches a "listShortcutIconSelect" event that
 * carries the current stock and an anchor view. The icon column and the tap area both take their
 * visibility from shortcutIconVisible, so they show and hide together.
 */
package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.dto.StockBalanceDetail
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.extensions.rx.plColor
import jp.ne.alravel.varadero.extensions.rx.plRateColor
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.extensions.rx.unitPercent
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.models.extensions.name
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.lgListFixedColumnStyle
import jp.ne.alravel.varadero.view.components.lgListFlexColumnStyle
import jp.ne.alravel.varadero.view.components.lgListShortcutIconStyle
import jp.ne.alravel.varadero.view.components.ListShortcutIconStyleOf
import jp.ne.alravel.varadero.view.components.lgListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.style.flex
import simplex.laguna.ui.style.with

/**
 * The list cell for one stock balance entry. It builds its views once in createContentView, and
 * the values shown are driven entirely by the Rx streams declared below.
 */
class StockBalanceListCell(context: Context) :
    BindingListCell<StockBalanceListCellModel>(context),
    ListDelegateHolder {

    /**
     * Required by ListDelegateHolder. It starts as null and is not read anywhere in this class.
     */
    override var delegate: ItemBinder? = null

    /**
     * The root stream for every binding in the cell. Each new model pushed through vm re-emits
     * here, so all labels refresh from a single source.
     */
    val balance: Observable<RxOptional<StockBalanceDetail>> = vm.map { it.balance }.asRxOptional()
    /**
     * Empty whenever the balance is absent or has no stock. The name, market, delisting check and
     * shortcut tap all read from this stream.
     */
    val stock: Observable<RxOptional<Stock>> = balance.mapOptional { it?.stock }
    /**
     * Follows the model's isSelected flag. In shortcutIconVisible a true value hides the shortcut.
     */
    private val modal: Observable<Boolean> = vm.map { it.isSelected }

    // 上場廃止でないと確定した銘柄で、かつモーダル表示でない場合のみアイコンを表示
    val shortcutIconVisible: Observable<Boolean> =
        Observables.combineLatest(stock.isDelisting(), modal) { t1, t2 -> t1.value == false && !t2 }

    /**
     * The order of the steps matters. The upper row is added first, then the lower row, and the
     * tap area last, so the tap area becomes the container's final child. The container is added
     * to uiCtx before it is returned to the list.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val container = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        container.getYogaNode().flattenAllowed = true
        container.applyStyle(null)
        // Only the left padding uses the shared margin. Vertical padding is a fixed 12dp, and no
        // right padding is set here.
        container.applyPaddingLeft(container.context.dip(VNViewStyle.margin))
        container.mergeStyle { paddingVertical = it.dip(12) }
        // A tap anywhere on the cell that is not taken by the tap area reports the cell as
        // selected to the list.
        container.exclusiveOnClick { dispatchActionCellSelected() }

        container.layoutUpperRow()
        container.layoutLowerRow()

        container.layoutListShortcutIconTapArea()
        ViewBuilder.addView(uiCtx, container)
        return container
    }

    /**
     * Adds a 50x44dp touch target for the shortcut menu. Inside it sits a tiny absolutely
     * positioned anchor view, which is where the menu is placed.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        val tapAreaWidthDp = 50
        val tapAreaHeightDp = 44
        // These offsets move the anchor away from the tap area's centre, toward the left and the
        // top.
        val offsetX = context.dip(-8)
        val offsetY = context.dip(-4)

        val tapArea = YogaLayout(ViewBuilder.getContext(this))
        tapArea.getYogaNode().flattenAllowed = true
        tapArea.applyStyle(null)
        tapArea.mergeStyle(lgListShortcutIconTapAreaStyle(tapAreaWidthDp, tapAreaHeightDp))

        // メニュー表示位置の基準となるアンカー
        val anchorView = YogaLayout(ViewBuilder.getContext(tapArea))
        anchorView.getYogaNode().flattenAllowed = true
        anchorView.applyStyle(null)
        anchorView.mergeStyle {
            height = it.dip(10)
            width = it.dip(1)
            positionType = YogaPositionType.ABSOLUTE
            // The anchor is placed from the centre of the tap area plus the offsets. Horizontally
            // that is 50/2 - 8 = 17dp, and vertically 44/2 - 4 = 18dp, with a 1x10dp size.
            left = it.dip(tapAreaWidthDp) / 2 + offsetX
            top = it.dip(tapAreaHeightDp) / 2 + offsetY
        }
        ViewBuilder.addView(tapArea, anchorView)

        // RxView.visibility sets the view to GONE when the stream emits false. The tap area
        // therefore disappears, and stops taking touches, for delisted or undetermined stocks and
        // while modal is true.
        shortcutIconVisible.subscribe(RxView.visibility(tapArea)).addTo(disposable)

        // The first child is the anchor view that was added just above. Because of that this
        // branch runs here, and the tap area is attached to the parent only inside it.
        val anchor: View? = if (tapArea.childCount > 0) tapArea.getChildAt(0) else null
        if (anchor != null) {
            tapArea.exclusiveOnClick {
                // The stock is read at tap time, not when the views are built. If no stock is
                // loaded, the tap does nothing.
                val value = stock.evaluateValue().value
                if (value != null) {
                    // The anchor is passed along with the stock and the default actions, so
                    // whoever handles the event can position the menu relative to it.
                    val param = ShortcutMenuParam(value, ShortcutMenuParam.defaultActions, anchor)
                    dispatchAnyActionCellEvent("listShortcutIconSelect", param)
                }
            }
            ViewBuilder.addView(this, tapArea)
        }
    }

    /**
     * Builds the numeric row from three columns whose flex weights come from
     * StockBalanceLayout.instance: minScale, scale and maxScale. Each column holds a single cell
     * with three labels. The first two are bound to balance fields, and the third stays blank.
     */
    fun ViewManager.layoutLowerRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.applyStyle(ListStyle.RowContainer.style)
        row.flexGrow()

        // Column widths come from StockBalanceLayout flex values, so the split is set there,
        // not here.
        val amountFlexStyle = styleOf(lgListFlexColumnStyle(StockBalanceLayout.instance.minScale))
        val amountColumn = ColumnView(ViewBuilder.getContext(row))
        amountColumn.getYogaNode().flattenAllowed = true
        amountColumn.applyStyle(styleOfAll(ListStyle.Column.style, amountFlexStyle))

        val amountCell = YogaLayout(ViewBuilder.getContext(amountColumn))
        amountCell.getYogaNode().flattenAllowed = true
        amountCell.applyStyle(ListStyle.Cell.style)

        // 残高数量
        val nominalLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
        nominalLabel.getYogaNode().flattenAllowed = true
        nominalLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        nominalLabel.isHorizontalScrollBarEnabled = false
        nominalLabel.isVerticalScrollBarEnabled = false
        // Only the nominal and order-nominal labels set their gravity here, to end and vertically
        // centred. The other numeric labels keep whatever their style gives them.
        nominalLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        nominalLabel.setAutoResizeEnable(true)
        // The nominal quantity is formatted with amountFormat. A missing balance reaches
        // amountFormat as an empty optional.
        balance.mapOptional { it?.nominal }.amountFormat()
            .subscribe(RxTextView.text(nominalLabel)).addTo(disposable)
        ViewBuilder.addView(amountCell, nominalLabel)

        // 評価額
        val marketValueLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
        marketValueLabel.getYogaNode().flattenAllowed = true
        marketValueLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        marketValueLabel.isHorizontalScrollBarEnabled = false
        marketValueLabel.isVerticalScrollBarEnabled = false
        marketValueLabel.setAutoResizeEnable(true)
        balance.mapOptional { it?.marketToVal }.amountFormat()
            .subscribe(RxTextView.text(marketValueLabel)).addTo(disposable)
        ViewBuilder.addView(amountCell, marketValueLabel)

        // 空欄
        val amountBlankLabel: TextView = AppCompatTextView(ViewBuilder.getContext(amountCell))
        // This label has no binding. It only fills the third slot, so all three columns hold the
        // same number of labels.
        amountBlankLabel.getYogaNode().flattenAllowed = true
        amountBlankLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        amountBlankLabel.isHorizontalScrollBarEnabled = false
        amountBlankLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(amountCell, amountBlankLabel)
        ViewBuilder.addView(amountColumn, amountCell)
        ViewBuilder.addView(row, amountColumn)

        // The middle column uses scale, which sits between the amount column's minScale and the
        // profit column's maxScale weights.
        val priceFlexStyle = styleOf(lgListFlexColumnStyle(StockBalanceLayout.instance.scale))
        val priceColumn = ColumnView(ViewBuilder.getContext(row))
        priceColumn.getYogaNode().flattenAllowed = true
        priceColumn.applyStyle(styleOfAll(ListStyle.Column.style, priceFlexStyle))

        val priceCell = YogaLayout(ViewBuilder.getContext(priceColumn))
        priceCell.getYogaNode().flattenAllowed = true
        priceCell.applyStyle(ListStyle.Cell.style)

        // 取得単価
        val avPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
        avPriceLabel.getYogaNode().flattenAllowed = true
        avPriceLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        avPriceLabel.isHorizontalScrollBarEnabled = false
        avPriceLabel.isVerticalScrollBarEnabled = false
        avPriceLabel.setAutoResizeEnable(true)
        // Both price fields go through the same numberFormat arguments, while the quantity and
        // value fields use amountFormat.
        balance.mapOptional { it?.avPrice }.numberFormat(null, false, true)
            .subscribe(RxTextView.text(avPriceLabel)).addTo(disposable)
        ViewBuilder.addView(priceCell, avPriceLabel)

        // 前日時価
        val prevPriceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
        prevPriceLabel.getYogaNode().flattenAllowed = true
        prevPriceLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        prevPriceLabel.isHorizontalScrollBarEnabled = false
        prevPriceLabel.isVerticalScrollBarEnabled = false
        prevPriceLabel.setAutoResizeEnable(true)
        balance.mapOptional { it?.prevdMarketPrice }.numberFormat(null, false, true)
            .subscribe(RxTextView.text(prevPriceLabel)).addTo(disposable)
        ViewBuilder.addView(priceCell, prevPriceLabel)

        // 空欄
        val priceBlankLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceCell))
        priceBlankLabel.getYogaNode().flattenAllowed = true
        priceBlankLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        priceBlankLabel.isHorizontalScrollBarEnabled = false
        priceBlankLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(priceCell, priceBlankLabel)
        ViewBuilder.addView(priceColumn, priceCell)
        ViewBuilder.addView(row, priceColumn)

        // The profit column uses the maxScale weight. It holds the order quantity, the unrealized
        // P/L and the P/L rate.
        val profitFlexStyle = styleOf(lgListFlexColumnStyle(StockBalanceLayout.instance.maxScale))
        val profitColumn = ColumnView(ViewBuilder.getContext(row))
        profitColumn.getYogaNode().flattenAllowed = true
        profitColumn.applyStyle(styleOfAll(ListStyle.Column.style, profitFlexStyle))

        val profitCell = YogaLayout(ViewBuilder.getContext(profitColumn))
        profitCell.getYogaNode().flattenAllowed = true
        profitCell.applyStyle(ListStyle.Cell.style)

        // 注文中数量
        val orderNominalLabel: TextView = AppCompatTextView(ViewBuilder.getContext(profitCell))
        orderNominalLabel.getYogaNode().flattenAllowed = true
        orderNominalLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        orderNominalLabel.isHorizontalScrollBarEnabled = false
        orderNominalLabel.isVerticalScrollBarEnabled = false
        orderNominalLabel.mergeStyle { gravity = Gravity.END or Gravity.CENTER_VERTICAL }
        orderNominalLabel.setAutoResizeEnable(true)
        balance.mapOptional { it?.ordernominal }.amountFormat()
            .subscribe(RxTextView.text(orderNominalLabel)).addTo(disposable)
        ViewBuilder.addView(profitCell, orderNominalLabel)

        // 評価損益
        val plLabel: TextView = AppCompatTextView(ViewBuilder.getContext(profitCell))
        plLabel.getYogaNode().flattenAllowed = true
        plLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        plLabel.isHorizontalScrollBarEnabled = false
        plLabel.isVerticalScrollBarEnabled = false
        plLabel.setAutoResizeEnable(true)
        // This stream is subscribed to twice: once for the text and once for the colour. The
        // colour therefore updates with the same value that sets the text.
        val pl = balance.mapOptional { it?.unrealizedPL }
        pl.numberFormat(0, true)
            .subscribe(RxTextView.text(plLabel)).addTo(disposable)
        pl.plColor(plLabel.context).subscribe(RxTextView.color(plLabel)).addTo(disposable)
        ViewBuilder.addView(profitCell, plLabel)

        // 評価損益率
        val plRateLabel: TextView = AppCompatTextView(ViewBuilder.getContext(profitCell))
        plRateLabel.getYogaNode().flattenAllowed = true
        plRateLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, LabelStyle.number.with(null)))
        )
        plRateLabel.isHorizontalScrollBarEnabled = false
        plRateLabel.isVerticalScrollBarEnabled = false
        plRateLabel.setAutoResizeEnable(true)
        val plRate = balance.mapOptional { it?.unrealizedRate }
        // The rate is formatted with 2 as the first numberFormat argument, unlike the 0 used for
        // P/L, and then passed through unitPercent before it is set as text.
        plRate.numberFormat(2, true)
            .unitPercent(plRateLabel.context)
            .subscribe(RxTextView.text(plRateLabel)).addTo(disposable)
        // The rate gets its colour from plRateColor, which is a different helper from the plColor
        // used for the P/L amount above.
        plRate.plRateColor(plRateLabel.context).subscribe(RxTextView.color(plRateLabel)).addTo(disposable)
        ViewBuilder.addView(profitCell, plRateLabel)
        ViewBuilder.addView(profitColumn, profitCell)
        ViewBuilder.addView(row, profitColumn)

        ViewBuilder.addView(this, row)
    }

    /**
     * Builds the fixed 25dp header row. A flexible info column holds name, code, market and
     * deposit type, and a fixed-width column holds the shortcut icon.
     */
    fun ViewManager.layoutUpperRow() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.applyStyle(ListStyle.RowContainer.style)
        row.mergeStyle { height = row.context.dip(25) }

        // 銘柄情報
        val infoColumn = ColumnView(ViewBuilder.getContext(row))
        infoColumn.getYogaNode().flattenAllowed = true
        // A flex weight of 1 lets the info column take all the width that the fixed icon column
        // does not use.
        infoColumn.applyStyle(styleOfAll(ListStyle.Column.style, styleOf(lgListFlexColumnStyle(1F))))

        val infoCell = YogaLayout(ViewBuilder.getContext(infoColumn))
        infoCell.getYogaNode().flattenAllowed = true
        infoCell.applyStyle(ListStyle.Cell.style)

        // 横並び
        infoCell.mergeStyle {
            flexDirection = YogaFlexDirection.ROW
            alignItems = YogaAlign.CENTER
        }

        // 名称
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(infoCell))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.bold, styleOfAll(LabelStyle.size6)))
        )
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // The name asks for 97dp but may shrink, since its flex shrink is 1, while code, market
        // and deposit cannot shrink, since theirs is 0. When the row is short of space, only the
        // name gives up width and is cut off with an ellipsis on its single line.
        nameLabel.mergeStyle { width = it.dip(97) }
        nameLabel.maxLines = 1
        nameLabel.ellipsize = TextUtils.TruncateAt.END
        nameLabel.getYogaNode().setFlexShrink(1F)
        stock.name().mapDefault()
            .subscribe(RxTextView.text(nameLabel)).addTo(disposable)
        ViewBuilder.addView(infoCell, nameLabel)

        val codeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(infoCell))
        codeLabel.getYogaNode().flattenAllowed = true
        codeLabel.applyStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)))
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyle { marginRight = it.dip(8) }
        codeLabel.getYogaNode().setFlexShrink(0F)
        // The content-sized labels for code, market and deposit bind through textWithLayout. The
        // fixed-width name binds through RxTextView.text.
        balance.mapOptional { it?.dscrCD }.mapDefault()
            .subscribe(codeLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(infoCell, codeLabel)

        // 市場区分
        val marketLabel: TextView = AppCompatTextView(ViewBuilder.getContext(infoCell))
        marketLabel.getYogaNode().flattenAllowed = true
        marketLabel.applyStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)))
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        marketLabel.mergeStyle { marginRight = it.dip(8) }
        marketLabel.getYogaNode().setFlexShrink(0F)
        stock.primaryMarkedStockExchangeName().mapDefault()
            .subscribe(marketLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(infoCell, marketLabel)

        // 預り区分
        val depositLabel: TextView = AppCompatTextView(ViewBuilder.getContext(infoCell))
        depositLabel.getYogaNode().flattenAllowed = true
        depositLabel.applyStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)))
        depositLabel.isHorizontalScrollBarEnabled = false
        depositLabel.isVerticalScrollBarEnabled = false
        // The deposit label grows into the space left over in the row, but it never shrinks below
        // its own content.
        depositLabel.flexGrow()
        depositLabel.getYogaNode().setFlexShrink(0F)
        // getDisplayDepositAccType needs the label's context to produce the text it shows.
        balance.mapOptional { it?.getDisplayDepositAccType(depositLabel.context) }.mapDefault()
            .subscribe(depositLabel.textWithLayout()).addTo(disposable)
        ViewBuilder.addView(infoCell, depositLabel)

        ViewBuilder.addView(infoColumn, infoCell)
        ViewBuilder.addView(row, infoColumn)

        // ショートカットアイコン
        val iconColumnWidth = row.context.dip(StockBalanceLayout.instance.baseSize)
        val iconColumn = YogaLayout(ViewBuilder.getContext(row))
        iconColumn.getYogaNode().flattenAllowed = true
        iconColumn.applyStyle(styleOfAll(ListStyle.Column.style, styleOf(lgListFixedColumnStyle(iconColumnWidth))))

        val iconCell = YogaLayout(ViewBuilder.getContext(iconColumn))
        iconCell.getYogaNode().flattenAllowed = true
        iconCell.applyStyle(ListStyle.Cell.style)
        iconCell.mergeStyle { alignItems = YogaAlign.FLEX_END }

        val iconContainer = YogaLayout(ViewBuilder.getContext(iconCell))
        iconContainer.getYogaNode().flattenAllowed = true
        iconContainer.applyStyle(null)
        iconContainer.mergeStyle(lgListShortcutIconStyle)

        val iconName = VaraderoFontIcons.Icon.VR_SHORTCUT.name
        val iconLabel: TextView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        iconLabel.getYogaNode().flattenAllowed = true
        iconLabel.applyStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, styleOf(ListShortcutIconStyleOf)))
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(iconContainer, iconLabel)
        // The text wraps the enum constant's name in braces, which gives "{VR_SHORTCUT}".
        // setIconicsText then renders it as the icon glyph.
        iconLabel.setIconicsText("{" + iconName + "}")
        ViewBuilder.addView(iconCell, iconContainer)
        ViewBuilder.addView(iconColumn, iconCell)

        // The icon column and the tap area both follow shortcutIconVisible, so the visible icon
        // and its touch target always appear and disappear together.
        shortcutIconVisible.subscribe(iconColumn.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(row, iconColumn)

        ViewBuilder.addView(this, row)
    }
}
