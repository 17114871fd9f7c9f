/*
 * Builds one row of a stock-alert selection list: a check icon, a column for the symbol with a
 * status icon, name, and code/market, and a fixed-width column with the trigger text, expiry and
 * additional info. createContentView builds the view tree once and calls the three layout
 * extension functions in order, so the columns follow that order inside the row. Every label
 * subscribes to an Observable taken from the cell's bound model (vm, or stockAlert derived from
 * vmContainer), so binding a new model updates the text and icons without rebuilding views. A tap
 * anywhere on the inner container is reported through notifyClick. Small private Function and
 * Consumer classes do the mapping and writing for some of these streams.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertselect

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.additionalName
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.expiryDuration
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.extensions.rx.toIconText
import jp.ne.alravel.varadero.extensions.rx.triggerText
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.extensions.alertStatus
import jp.ne.alravel.varadero.models.extensions.symbol
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.contentHorizontalMargin
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyMarginHorizontal
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.fitText
import simplex.laguna.ui.extensions.matchParentHeight
import simplex.laguna.ui.extensions.resolveColor
import simplex.laguna.ui.extensions.setIconText
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.rxText
import simplex.laguna.ui.rx.rxVisibility
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.onExclusiveClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.notifyClick

/**
 * 銘柄アラート条件選択リスト要素
 */
class StockAlertSelectCell(context: Context) : BindingListCell<StockAlertSelectCellModel>(context), ListDelegateHolder {
    /**
     * Holds the ItemBinder required by ListDelegateHolder; the code in this class never reads or
     * writes it itself.
     */
    override var delegate: ItemBinder? = null

    /**
     * セルに対応する銘柄アラート
     */
    val stockAlert: Observable<RxOptional<StockAlert>> = vmContainer.mapOptional { it?.stockAlert }

    /**
     * Builds root, then a container and the row inside it, and fills the row with the three
     * columns; it returns root after adding it to uiCtx.
     */
    override fun createContentView(uiCtx: UiHost<View>): YogaLayout {
        val root = YogaLayout(ViewBuilder.getContext(uiCtx))
        // Every view created in this class gets the same flattenAllowed flag and applyStyleRule
        // call right after it is constructed.
        getYogaNode(root).flattenAllowed = true
        root.applyStyleRule(null)
        val horizontalMargin = VNViewStyle.contentHorizontalMargin
        // The shared content margin is given in dp and turned into pixels with dip before it is
        // applied to both sides of the root.
        root.applyMarginHorizontal(dip(root.context, horizontalMargin))
        val container = YogaLayout(ViewBuilder.getContext(root))
        getYogaNode(container).flattenAllowed = true
        container.applyStyleRule(null)
        container.matchParentHeight()
        // The container takes the root's full height, and CENTER justification places the row in
        // the middle of its main axis.
        getYogaNode(container).setJustifyContent(YogaJustify.CENTER)
        val rowRule = ListStyle.RowContainer.rule
        val row = RowContainer(ViewBuilder.getContext(container))
        getYogaNode(row).flattenAllowed = true
        row.applyStyleRule(rowRule)
        // チェックボックス
        row.layoutCheckBox()
        // 銘柄名
        row.layoutSymbolCol()
        // トリガー条件文 / 有効期限など
        row.layoutTriggerCol()
        ViewBuilder.addView(container, row)
        // タップでセルの選択を通知する
        container.onExclusiveClick { this@StockAlertSelectCell.notifyClick() }
        ViewBuilder.addView(root, container)
        ViewBuilder.addView(uiCtx, root)
        return root
    }

    /**
     * チェックボックスレイアウトを生成する。
     */
    fun ViewManager.layoutCheckBox() {
        // The check column has a fixed 32dp width; the symbol column's flexGrow takes whatever
        // width this column and the 106dp trigger column leave over.
        val columnWidth = dip(context, 32)
        val columnStyle = styleRule { width = columnWidth }
        val columnRule = mergeStyle(ListStyle.Column.rule, columnStyle)
        val column = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(column).flattenAllowed = true
        column.applyStyleRule(columnRule)
        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(column))
        getYogaNode(cell).flattenAllowed = true
        cell.applyStyleRule(cellRule)
        getYogaNode(cell).setJustifyContent(YogaJustify.CENTER)
        // The icon uses the base size5/default label rule with no extra rule, since null is passed
        // as the third style.
        val iconRule = mergeStyle(LabelStyle.size5, LabelStyle.default, null)
        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(icon).flattenAllowed = true
        icon.applyStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        // アイコンのサイズを固定する
        applyStyle(icon) {
            width = dip(icon.context, 20)
            fontSize = dip(icon.context, 20)
        }
        // The check glyph is drawn in the theme's primary color, which is looked up through the
        // context.
        icon.applyTextColor(icon.context.resolveColor(R.attr.lg_color_primary))
        // バインド
        vm.map(CheckBoxIconMapper.INSTANCE).subscribe(CheckBoxTextBinder(icon))
        ViewBuilder.addView(cell, icon)
        icon.setIconText("{}")
        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(this, column)
    }

    /**
     * 銘柄名部分のレイアウトを生成する。
     */
    fun ViewManager.layoutSymbolCol() {
        // flexGrow 1 lets this column stretch over the row's free width, so long names take the
        // space between the two fixed-width columns.
        val columnStyle = styleRule { flexGrow = 1.0F }
        val columnRule = mergeStyle(ListStyle.Column.rule, columnStyle)
        val column = ColumnView(ViewBuilder.getContext(this))
        getYogaNode(column).flattenAllowed = true
        column.applyStyleRule(columnRule)
        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(column))
        getYogaNode(cell).flattenAllowed = true
        cell.applyStyleRule(cellRule)
        // A ROW direction puts the status icon and the name block side by side instead of stacked.
        getYogaNode(cell).setFlexDirection(YogaFlexDirection.ROW)
        // アイコン
        val iconContainer = YogaLayout(ViewBuilder.getContext(cell))
        getYogaNode(iconContainer).flattenAllowed = true
        iconContainer.applyStyleRule(null)
        // An 8dp right margin keeps the status icon apart from the symbol name.
        applyStyle(iconContainer) {
            marginRight = dip(iconContainer.context, 8)
        }
        val iconRule = mergeStyle(LabelStyle.size5, LabelStyle.default, null)
        val icon: TextView = AppCompatTextView(ViewBuilder.getContext(iconContainer))
        getYogaNode(icon).flattenAllowed = true
        icon.applyStyleRule(iconRule)
        icon.isHorizontalScrollBarEnabled = false
        icon.isVerticalScrollBarEnabled = false
        applyStyle(icon) {
            flexGrow = 1.0F
            gravity = Gravity.CENTER
            // アイコンのサイズを固定する
            width = dip(icon.context, 20)
            fontSize = dip(icon.context, 20)
        }
        // The status icon uses the theme's danger color, and toIconText supplies the icon text for
        // the alert's status.
        icon.applyTextColor(icon.context.resolveColor(R.attr.lg_color_danger))
        stockAlert.alertStatus.toIconText().subscribe(SymbolTextBinder(icon))
        ViewBuilder.addView(iconContainer, icon)
        icon.setIconText("{}")
        ViewBuilder.addView(cell, iconContainer)
        // 銘柄名
        val symbolContainer = YogaLayout(ViewBuilder.getContext(cell))
        getYogaNode(symbolContainer).flattenAllowed = true
        symbolContainer.applyStyleRule(null)
        // The name block fills the cell's height and centers the name and code row within it.
        getYogaNode(symbolContainer).setJustifyContent(YogaJustify.CENTER)
        symbolContainer.matchParentHeight()
        val strongStyle = LabelStyle.strong
        val emphasisRule = mergeStyle(LabelStyle.fontBold, strongStyle)
        val nameRule = mergeStyle(LabelStyle.size5, LabelStyle.default, emphasisRule)
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(symbolContainer))
        getYogaNode(nameLabel).flattenAllowed = true
        nameLabel.applyStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // The alert's symbol name goes through mapDefault, which turns the optional into a plain
        // value before it is written to the label.
        stockAlert.symbol().symbolName().mapDefault().subscribe(RxTextView.text(nameLabel))
        nameLabel.fitText(true)
        ViewBuilder.addView(symbolContainer, nameLabel)
        // コード / 市場
        val codeRow = RowContainer(ViewBuilder.getContext(symbolContainer))
        getYogaNode(codeRow).flattenAllowed = true
        codeRow.applyStyleRule(null)
        // コード
        val codeStyleRule = mergeStyle(LabelStyle.regular, null)
        val codeRule = mergeStyle(LabelStyle.size5, LabelStyle.default, codeStyleRule)
        val codeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(codeRow))
        getYogaNode(codeLabel).flattenAllowed = true
        codeLabel.applyStyleRule(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        // The cast turns any symbol that is not a Stock into an empty optional, so code() only
        // reads stock codes; mapDefault then supplies the text for the empty case.
        stockAlert.symbol().mapOptional { it as? Stock }.code().mapDefault().subscribe(codeLabel.rxText())
        ViewBuilder.addView(codeRow, codeLabel)
        // 市場
        val marketStyleRule = mergeStyle(LabelStyle.regular, null)
        val marketRule = mergeStyle(LabelStyle.size5, LabelStyle.default, marketStyleRule)
        val marketLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        getYogaNode(marketLabel).flattenAllowed = true
        marketLabel.applyStyleRule(marketRule)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        // The market name follows the same Stock-only path as the code above.
        stockAlert.symbol().mapOptional { it as? Stock }.primaryMarkedStockExchangeName().mapDefault()
                .subscribe(marketLabel.rxText())
        // An 8dp left margin separates the market name from the code in the same row.
        marketLabel.applyMarginLeft(dip(marketLabel.context, 8))
        ViewBuilder.addView(codeRow, marketLabel)
        // 株式の場合のみコード / 市場を表示する
        stockAlert.symbol().map(StockFilter.INSTANCE).subscribe(codeRow.rxVisibility())
        ViewBuilder.addView(symbolContainer, codeRow)
        ViewBuilder.addView(cell, symbolContainer)
        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(this, column)
    }

    /**
     * トリガー条件部分のレイアウトを生成する。
     */
    fun ViewManager.layoutTriggerCol() {
        // The trigger column is fixed at 106dp, and FLEX_END justification pushes its cell to the
        // end of the column's main axis.
        val columnWidth = dip(context, 106)
        val columnStyle = styleRule { width = columnWidth }
        val columnRule = mergeStyle(ListStyle.Column.rule, columnStyle)
        val column = YogaLayout(ViewBuilder.getContext(this))
        getYogaNode(column).flattenAllowed = true
        column.applyStyleRule(columnRule)
        getYogaNode(column).setJustifyContent(YogaJustify.FLEX_END)
        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(column))
        getYogaNode(cell).flattenAllowed = true
        cell.applyStyleRule(cellRule)
        // トリガー文
        val triggerStyleRule = mergeStyle(LabelStyle.regular, null)
        val triggerRule = mergeStyle(LabelStyle.size5, LabelStyle.default, triggerStyleRule)
        val triggerLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(triggerLabel).flattenAllowed = true
        triggerLabel.applyStyleRule(triggerRule)
        triggerLabel.isHorizontalScrollBarEnabled = false
        triggerLabel.isVerticalScrollBarEnabled = false
        // triggerText is given the label's context so that it can build the text from resources.
        stockAlert.triggerText(triggerLabel.context).subscribe(RxTextView.text(triggerLabel))
        triggerLabel.fitText(true)
        ViewBuilder.addView(cell, triggerLabel)
        // 有効期限
        val mediumHighStyle = LabelStyle.size6
        // The expiry rule stacks the medium style merged with size6 and bold on top of the base
        // size5/default rule.
        val mediumStyle = LabelStyle.medium.merged(mediumHighStyle)
        val expiryStyleRule = mergeStyle(LabelStyle.fontBold, mediumStyle)
        val expiryRule = mergeStyle(LabelStyle.size5, LabelStyle.default, expiryStyleRule)
        val expiryLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(expiryLabel).flattenAllowed = true
        expiryLabel.applyStyleRule(expiryRule)
        expiryLabel.isHorizontalScrollBarEnabled = false
        expiryLabel.isVerticalScrollBarEnabled = false
        // The expiry text uses the theme's primary text color, not the default label color.
        expiryLabel.applyTextColor(expiryLabel.context.resolveColor(R.attr.lg_color_primary_text))
        stockAlert.expiryDuration(context = expiryLabel.context).subscribe(RxTextView.text(expiryLabel))
        expiryLabel.fitText(true)
        ViewBuilder.addView(cell, expiryLabel)
        // 付加情報
        val additionalStyleRule = mergeStyle(LabelStyle.regular, null)
        val additionalRule = mergeStyle(LabelStyle.size5, LabelStyle.default, additionalStyleRule)
        val additionalLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        getYogaNode(additionalLabel).flattenAllowed = true
        additionalLabel.applyStyleRule(additionalRule)
        additionalLabel.isHorizontalScrollBarEnabled = false
        additionalLabel.isVerticalScrollBarEnabled = false
        applyStyle(additionalLabel) {
            // A fixed 20dp height gives the additional-info line a constant height.
            // END|CENTER_VERTICAL gravity puts the text at the right edge and in the middle of
            // that height.
            height = dip(additionalLabel.context, 20)
        }
        additionalLabel.applyTextColor(additionalLabel.context.resolveColor(R.attr.lg_color_text))
        additionalLabel.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // additionalName is given the label's context in the same way as triggerText and
        // expiryDuration.
        stockAlert.additionalName(additionalLabel.context).subscribe(RxTextView.text(additionalLabel))
        ViewBuilder.addView(cell, additionalLabel)
        ViewBuilder.addView(column, cell)
        ViewBuilder.addView(this, column)
    }

    /**
     * A stateless mapper with a private constructor, shared by every cell through INSTANCE. For
     * example, isSelected true gives "{VR_CHECK_BOX_CIRCLE_ON}" and false gives
     * "{VR_CHECK_BOX_CIRCLE_OFF}"; the when covers both Boolean values.
     */
    private class CheckBoxIconMapper private constructor() : Function<StockAlertSelectCellModel, String> {
        override fun apply(it: StockAlertSelectCellModel) = when (it.isSelected) {
            true -> "{${VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_ON.name}}"
            false -> "{${VaraderoFontIcons.Icon.VR_CHECK_BOX_CIRCLE_OFF.name}}"
        }

        companion object {
            val INSTANCE = CheckBoxIconMapper()
        }
    }

    /**
     * Writes each icon token with setIconText, the same call used for the check icon's initial
     * "{}" text.
     */
    private class CheckBoxTextBinder(val view: TextView) : Consumer<String> {
        override fun accept(t: String) = view.setIconText(t)
    }

    /**
     * Has the same body as CheckBoxTextBinder, but writes the alert-status icon text into the
     * symbol column's icon.
     */
    private class SymbolTextBinder(val view: TextView) : Consumer<String> {
        override fun accept(t: String) = view.setIconText(t)
    }

    /**
     * A shared, stateless test that returns true only when the optional holds a Stock; other
     * Symbol types and an empty optional both give false.
     */
    private class StockFilter private constructor() : Function<RxOptional<out Symbol>, Boolean> {
        override fun apply(t: RxOptional<out Symbol>) = t.value is Stock

        companion object {
            val INSTANCE = StockFilter()
        }
    }
}
