/*
 * Builds one row of a market ranking list as a tree of Yoga-styled views and binds each label to
 * streams mapped from vm, so the row redraws whenever vm emits a new model. The row holds, in
 * order, a fixed-width rank column, a fixed-width symbol column with margin-stock flags, a
 * flexible current-price column and a flexible ranking-value column with a shortcut icon. An
 * enlarged tap area is added last. The value labels in the two flexible columns all read one list
 * from rankingValues(), taking its entries 0 to 3. Most subscriptions are added to disposable so
 * they are released together with the cell.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.marginInfoColor
import jp.ne.alravel.varadero.extensions.marginInfoVisibility
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockMarketName
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.view.extensions.bindFavoriteMark
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.rx.rxVisibility
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.toPixels
import simplex.laguna.ui.util.toPixelsInt
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class MarketRankingCell(context: Context): BindingListCell<MarketRankingCellModel>(context), ListDelegateHolder {

    /**
     * The stock is wrapped in RxOptional so that a model without a stock still emits, and
     * downstream labels can resolve the empty case instead of the stream failing.
     */
    val stock: Observable<RxOptional<Stock>> = vm.map { RxOptional(it.data.stock) }

    /**
     * Shared source for the four numeric labels; the layout indexes entries 0, 1, 2 and 3, so the
     * list from rankingValues() must hold at least four entries or the map throws
     * IndexOutOfBoundsException.
     */
    private val cellValuesStream: Observable<List<RankingCellValue>> = vm.map { it.rankingValues() }

    /**
     * Required by ListDelegateHolder; it starts null and nothing in this class assigns it.
     */
    override var delegate: ItemBinder? = null

    /**
     * Assembles root, then row, then the four columns, in left-to-right order, and adds the tap
     * area after the row. Every child is created from its parent's context and then attached with
     * ViewBuilder.addView.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val root = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyle(null)
        // Any tap on the whole row is reported as a cell selection through
        // dispatchActionCellSelected.
        root.exclusiveOnClick {
            // ユーザコールバック呼び出し
            dispatchActionCellSelected()
        }

        //padding
        val padding = root.context.toPixelsInt(VNViewStyle.margin)
        // Only the left side is padded, with the common margin converted to whole pixels.
        root.applyPaddingLeft(padding)

        // 行
        val rowRule = ListStyle.RowContainer.rule
        val row = RowContainer(ViewBuilder.getContext(root))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(rowRule)
        // Vertically centres the columns, which differ in height; the symbol column can add a
        // second line of margin flags.
        row.mergeStyleWith { alignItems = YogaAlign.CENTER }

        //順位
        val rankColWidth = row.context.toPixels(32f)
        // The converted width is truncated by toInt, so a fractional pixel result such as 64.5
        // becomes 64.
        val rankColWidthRule = styleOf { width = rankColWidth.toInt() }
        val rankColRule = styleOfAll(ListStyle.Column.rule, rankColWidthRule)
        val rankCol = YogaLayout(ViewBuilder.getContext(row))
        rankCol.getYogaNode().flattenAllowed = true
        rankCol.mergeStyle(rankColRule)

        val rankCellRule = ListStyle.Cell.rule
        val rankCell = YogaLayout(ViewBuilder.getContext(rankCol))
        rankCell.getYogaNode().flattenAllowed = true
        rankCell.mergeStyle(rankCellRule)
        rankCell.mergeStyleWith { justifyContent = YogaJustify.CENTER }

        val rankRule = LabelStyle.instance.let {
            // The rank uses the number variant of the size7 label style, unlike the bold name and
            // the plain code text.
            styleOfAll(it.size5, it.default, styleOfAll(it.size7, it.number.mergeWith(null)))
        }
        val rankLabel: TextView = AppCompatTextView(ViewBuilder.getContext(rankCell))
        rankLabel.getYogaNode().flattenAllowed = true
        rankLabel.mergeStyle(rankRule)
        rankLabel.isHorizontalScrollBarEnabled = false
        rankLabel.isVerticalScrollBarEnabled = false
        rankLabel.mergeStyleWith { alignSelf = YogaAlign.CENTER }
        // The rank is turned into text with a string template, so a rank of 3 shows as "3".
        vm.map { "${it.rank}" }.subscribe(RxTextView.text(rankLabel)).addTo(disposable)
        ViewBuilder.addView(rankCell, rankLabel)
        ViewBuilder.addView(rankCol, rankCell)
        ViewBuilder.addView(row, rankCol)

        //銘柄名
        row.layoutSymbolCol()

        //現在値と前日比
        row.layoutCurrentPriceCol()

        //ランキング関係の値
        row.layoutRankingValueCol()

        // The row must be fully filled before it is attached to root, and it is attached before
        // the tap area so that the tap area is root's later child.
        ViewBuilder.addView(root, row)

        //ショートカットアイコンのタップ領域設定
        root.layoutListShortcutIconTapArea()

        ViewBuilder.addView(uiCtx, root)

        return root
    }

    /**
     * Builds the 148-wide name column: an optional spacer, a name row with the favourite mark, a
     * row with code and market, and then the margin-stock flags.
     */
    private fun ViewManager.layoutSymbolCol() {
        val symbolColWidth = context.toPixels(148f)
        val symbolColWidthRule = styleOf { width = symbolColWidth.toInt() }
        val rule = styleOfAll(ListStyle.Column.rule, symbolColWidthRule)
        val symbolCol = YogaLayout(ViewBuilder.getContext(this))
        symbolCol.getYogaNode().flattenAllowed = true
        symbolCol.mergeStyle(rule)
        symbolCol.mergeStyleWith { alignItems = YogaAlign.FLEX_START }

        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(symbolCol))
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(cellRule)

        val margin = YogaLayout(ViewBuilder.getContext(cell))
        margin.getYogaNode().flattenAllowed = true
        margin.mergeStyle(null)
        margin.mergeStyleWith { flexGrow = 1f }
        // The spacer is shown only while the premium margin flag is hidden, because not() inverts
        // the visibility stream; with flexGrow 1 it takes up the free space in the cell. Unlike
        // most bindings here, this subscription is not added to disposable.
        vm.map { it.marginStockPremium }.marginInfoVisibility().not().subscribe(margin.rxVisibility)
        ViewBuilder.addView(cell, margin)

        //銘柄名 お気に入り
        val nameRow = RowContainer(ViewBuilder.getContext(cell))
        nameRow.getYogaNode().flattenAllowed = true
        nameRow.mergeStyle(null)
        nameRow.mergeStyleWith { alignItems = YogaAlign.CENTER }

        //銘柄名
        val nameRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size7, it.fontBold))
        }
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nameRow))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.mergeStyle(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        // A 2-unit gap on the right keeps the favourite icon from touching the end of the name.
        nameLabel.applyMarginRight(2)
        // mapOptional reads the name from the optional stock, and mapDefault resolves the optional
        // before the text reaches the label.
        stock.mapOptional { it?.name }
                .mapDefault()
                .subscribe(nameLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(nameRow, nameLabel)

        //お気に入りボタン
        val iconName = VaraderoFontIcons.Icon.VR_FAVORITE.name
        val iconRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, null)
        }
        val favoriteLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nameRow))
        favoriteLabel.getYogaNode().flattenAllowed = true
        favoriteLabel.mergeStyle(iconRule)
        favoriteLabel.isHorizontalScrollBarEnabled = false
        favoriteLabel.isVerticalScrollBarEnabled = false

        // The favourite icon takes its colour from the theme's primary colour rather than from the
        // label style.
        favoriteLabel.applyTextColor(favoriteLabel.context.getColorFromTheme(R.attr.lg_color_primary))

        //タップ可否
        favoriteLabel.bindFavoriteMark(stock) {
            reemitVm()
        }.addTo(disposable)
        ViewBuilder.addView(nameRow, favoriteLabel)

        // The icon is given as its enum name wrapped in braces, which is the form setIconicsText
        // expects.
        favoriteLabel.setIconicsText("{$iconName}")
        ViewBuilder.addView(cell, nameRow)

        //コード　市場
        val codeRow = RowContainer(ViewBuilder.getContext(cell))
        codeRow.getYogaNode().flattenAllowed = true
        codeRow.mergeStyle(null)
        codeRow.mergeStyleWith { alignItems = YogaAlign.CENTER }

        //コード
        val codeRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, null))
        }
        val codeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(codeRow))
        codeLabel.getYogaNode().flattenAllowed = true
        codeLabel.mergeStyle(codeRule)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        // The code and market labels both go through mapDefault, so each one resolves a missing
        // stock on its own.
        stock.code()
                .mapDefault()
                .subscribe(codeLabel.textWithLayout())
                .addTo(disposable)
        ViewBuilder.addView(codeRow, codeLabel)

        //マーケット
        val marketRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, null))
        }
        val marketLabel = AppCompatTextView(ViewBuilder.getContext(codeRow))
        marketLabel.getYogaNode().flattenAllowed = true
        marketLabel.mergeStyle(marketRule)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        stock.primaryMarkedStockMarketName()
                .mapDefault()
                .subscribe(marketLabel.textWithLayout())
                .addTo(disposable)
        // An 8-unit left margin, converted to pixels, separates the market name from the code.
        marketLabel.applyMarginLeft(marketLabel.context.toPixelsInt(8))
        ViewBuilder.addView(codeRow, marketLabel)
        ViewBuilder.addView(cell, codeRow)

        // The margin flags go inside the same cell, below the code row.
        cell.layoutMarginStockCol()
        ViewBuilder.addView(symbolCol, cell)
        ViewBuilder.addView(this, symbolCol)
    }

    /**
     * Adds five fixed-text flag labels (system, indefinite, short, day, premium) to one row. Each
     * label gets its colour and its visibility from its own model field, through marginInfoColor
     * and marginInfoVisibility. The column as a whole shows or hides with displayMarginInfoArea,
     * so a flag can be visible only while the area is shown.
     */
    private fun ViewManager.layoutMarginStockCol() {
        val marginStockCol = YogaLayout(ViewBuilder.getContext(this))
        marginStockCol.getYogaNode().flattenAllowed = true
        marginStockCol.mergeStyle(null)

        //マージン情報
        val marginStockNameRow = RowContainer(ViewBuilder.getContext(marginStockCol))
        marginStockNameRow.getYogaNode().flattenAllowed = true
        marginStockNameRow.mergeStyle(null)

        val systemRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, MarketRankingCellStyle.marginInfoStyle))
        }
        val systemLabel: TextView = AppCompatTextView(ViewBuilder.getContext(marginStockNameRow))
        systemLabel.getYogaNode().flattenAllowed = true
        systemLabel.mergeStyle(systemRule)
        systemLabel.isHorizontalScrollBarEnabled = false
        systemLabel.isVerticalScrollBarEnabled = false
        systemLabel.setText(R.string.label_margin_stock_system)
        // The same field drives both the colour and the visibility, so a single field change
        // updates both for this label.
        vm.map { it.marginStockSystem }.marginInfoColor(systemLabel.context).subscribe(RxTextView.color(systemLabel))
        vm.map { it.marginStockSystem }.marginInfoVisibility().subscribe(systemLabel.rxVisibility)
        ViewBuilder.addView(marginStockNameRow, systemLabel)

        val indefiniteRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, MarketRankingCellStyle.marginInfoStyle))
        }
        val indefiniteLabel: TextView = AppCompatTextView(ViewBuilder.getContext(marginStockNameRow))
        indefiniteLabel.getYogaNode().flattenAllowed = true
        indefiniteLabel.mergeStyle(indefiniteRule)
        indefiniteLabel.isHorizontalScrollBarEnabled = false
        indefiniteLabel.isVerticalScrollBarEnabled = false
        indefiniteLabel.setText(R.string.label_margin_stock_indefinite)
        vm.map { it.marginStockIndefinite }.marginInfoColor(indefiniteLabel.context).subscribe(RxTextView.color(indefiniteLabel))
        vm.map { it.marginStockIndefinite }.marginInfoVisibility().subscribe(indefiniteLabel.rxVisibility)
        ViewBuilder.addView(marginStockNameRow, indefiniteLabel)

        val shortRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, MarketRankingCellStyle.marginInfoStyle))
        }
        val shortLabel: TextView = AppCompatTextView(ViewBuilder.getContext(marginStockNameRow))
        shortLabel.getYogaNode().flattenAllowed = true
        shortLabel.mergeStyle(shortRule)
        shortLabel.isHorizontalScrollBarEnabled = false
        shortLabel.isVerticalScrollBarEnabled = false
        shortLabel.setText(R.string.label_margin_stock_short)
        vm.map { it.marginStockShort }.marginInfoColor(shortLabel.context).subscribe(RxTextView.color(shortLabel))
        vm.map { it.marginStockShort }.marginInfoVisibility().subscribe(shortLabel.rxVisibility)
        ViewBuilder.addView(marginStockNameRow, shortLabel)

        val dayRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, MarketRankingCellStyle.marginInfoStyle))
        }
        val dayLabel: TextView = AppCompatTextView(ViewBuilder.getContext(marginStockNameRow))
        dayLabel.getYogaNode().flattenAllowed = true
        dayLabel.mergeStyle(dayRule)
        dayLabel.isHorizontalScrollBarEnabled = false
        dayLabel.isVerticalScrollBarEnabled = false
        dayLabel.setText(R.string.label_margin_stock_day)
        vm.map { it.marginStockDay }.marginInfoColor(dayLabel.context).subscribe(RxTextView.color(dayLabel))
        vm.map { it.marginStockDay }.marginInfoVisibility().subscribe(dayLabel.rxVisibility)
        ViewBuilder.addView(marginStockNameRow, dayLabel)

        val premiumRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, MarketRankingCellStyle.marginInfoStyle))
        }
        val premiumLabel: TextView = AppCompatTextView(ViewBuilder.getContext(marginStockNameRow))
        premiumLabel.getYogaNode().flattenAllowed = true
        premiumLabel.mergeStyle(premiumRule)
        premiumLabel.isHorizontalScrollBarEnabled = false
        premiumLabel.isVerticalScrollBarEnabled = false
        premiumLabel.setText(R.string.label_margin_stock_premium)
        vm.map { it.marginStockPremium }.marginInfoColor(premiumLabel.context).subscribe(RxTextView.color(premiumLabel))
        // The premium field also drives the spacer in layoutSymbolCol, so the premium flag and the
        // spacer are never shown at the same time.
        vm.map { it.marginStockPremium }.marginInfoVisibility().subscribe(premiumLabel.rxVisibility)
        ViewBuilder.addView(marginStockNameRow, premiumLabel)

        ViewBuilder.addView(marginStockCol, marginStockNameRow)

        // This toggles the whole flag row together, on top of the per-label visibility.
        vm.map { it.displayMarginInfoArea }.subscribe(marginStockCol.rxVisibility)
        ViewBuilder.addView(this, marginStockCol)
    }

    /**
     * Shows rankingValues() entries 0 and 1, right-aligned. The style, text and colour of each
     * entry come from the entry itself, so the model decides how each value looks.
     */
    private fun ViewManager.layoutCurrentPriceCol() {
        // Column スタイル
        val flexRule = styleOf { flexGrow = 0.7f }
        val rule = styleOfAll(ListStyle.Column.rule, flexRule)
        val currentPriceCol = ColumnView(ViewBuilder.getContext(this))
        currentPriceCol.getYogaNode().flattenAllowed = true
        currentPriceCol.mergeStyle(rule)

        //現在値 前日比
        currentPriceCol.mergeStyleWith { alignItems = YogaAlign.FLEX_END }

        //現在値 前日比Cell
        //セル スタイル
        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(currentPriceCol))
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(cellRule)

        // A growing spacer placed before the labels pushes them to the far end of the cell's main
        // axis.
        val spacer = YogaLayout(ViewBuilder.getContext(cell))
        spacer.getYogaNode().flattenAllowed = true
        spacer.mergeStyle(null)
        spacer.mergeStyleWith { flexGrow = 1f }
        ViewBuilder.addView(cell, spacer)

        //現在値
        val firstRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, it.number.mergeWith(null)))
        }
        val firstLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        firstLabel.getYogaNode().flattenAllowed = true
        firstLabel.mergeStyle(firstRule)
        firstLabel.isHorizontalScrollBarEnabled = false
        firstLabel.isVerticalScrollBarEnabled = false
        // Auto-resize lets long numbers shrink to fit the column instead of being cut off.
        firstLabel.setAutoResizeEnable(true)

        // Each of the three subscriptions below maps the shared stream again, so one emission
        // updates the style, the text and the colour of this label.
        val firstValue = cellValuesStream.map { it[0] }
        firstValue.map { it.labelStyle() }.subscribe(firstLabel.rxStyle()).addTo(disposable)
        firstValue.map { it.text(firstLabel.context) }.subscribe(RxTextView.text(firstLabel)).addTo(disposable)
        firstValue.map { it.textColor(firstLabel.context) }.subscribe(RxTextView.color(firstLabel)).addTo(disposable)
        ViewBuilder.addView(cell, firstLabel)

        //前日比
        val secondRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, it.number.mergeWith(null)))
        }
        val secondLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        secondLabel.getYogaNode().flattenAllowed = true
        secondLabel.mergeStyle(secondRule)
        secondLabel.isHorizontalScrollBarEnabled = false
        secondLabel.isVerticalScrollBarEnabled = false
        secondLabel.setAutoResizeEnable(true)

        val secondValue = cellValuesStream.map { it[1] }
        secondValue.map { it.labelStyle() }.subscribe(secondLabel.rxStyle()).addTo(disposable)
        secondValue.map { it.text(secondLabel.context) }.subscribe(RxTextView.text(secondLabel)).addTo(disposable)
        secondValue.map { it.textColor(secondLabel.context) }.subscribe(RxTextView.color(secondLabel)).addTo(disposable)
        ViewBuilder.addView(cell, secondLabel)

        ViewBuilder.addView(currentPriceCol, cell)
        ViewBuilder.addView(this, currentPriceCol)
    }

    /**
     * Same pattern as layoutCurrentPriceCol, but for entries 2 and 3, with the shortcut icon
     * placed at the top of the cell, ahead of both values.
     */
    fun ViewManager.layoutRankingValueCol() {
        // Column スタイル
        val flexRule = styleOf { flexGrow = 0.7f }
        val rule = styleOfAll(ListStyle.Column.rule, flexRule)
        val rankingValueCol = ColumnView(ViewBuilder.getContext(this))
        rankingValueCol.getYogaNode().flattenAllowed = true
        rankingValueCol.mergeStyle(rule)
        rankingValueCol.mergeStyleWith { alignItems = YogaAlign.FLEX_END }

        //セル 一つ
        //セル スタイル
        val cellRule = ListStyle.Cell.rule
        val cell = YogaLayout(ViewBuilder.getContext(rankingValueCol))
        cell.getYogaNode().flattenAllowed = true
        cell.mergeStyle(cellRule)

        //ショートカット
        cell.layoutShortcutIcon()

        // The rule passed to mergeStyle is a starting point only; the labelStyle() of each entry
        // is applied later through rxStyle.
        val thirdRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, it.number.mergeWith(null)))
        }
        val thirdLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        thirdLabel.getYogaNode().flattenAllowed = true
        thirdLabel.mergeStyle(thirdRule)
        thirdLabel.isHorizontalScrollBarEnabled = false
        thirdLabel.isVerticalScrollBarEnabled = false
        thirdLabel.setAutoResizeEnable(true)

        val thirdValue = cellValuesStream.map { it[2] }
        thirdValue.map { it.labelStyle() }.subscribe(thirdLabel.rxStyle()).addTo(disposable)
        thirdValue.map { it.text(thirdLabel.context) }.subscribe(RxTextView.text(thirdLabel)).addTo(disposable)
        thirdValue.map { it.textColor(thirdLabel.context) }.subscribe(RxTextView.color(thirdLabel)).addTo(disposable)
        ViewBuilder.addView(cell, thirdLabel)

        val fourthRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, styleOfAll(it.size8, it.number.mergeWith(null)))
        }
        val fourthLabel: TextView = AppCompatTextView(ViewBuilder.getContext(cell))
        fourthLabel.getYogaNode().flattenAllowed = true
        fourthLabel.mergeStyle(fourthRule)
        fourthLabel.isHorizontalScrollBarEnabled = false
        fourthLabel.isVerticalScrollBarEnabled = false
        fourthLabel.setAutoResizeEnable(true)

        val fourthValue = cellValuesStream.map { it[3] }
        fourthValue.map { it.labelStyle() }.subscribe(fourthLabel.rxStyle()).addTo(disposable)
        fourthValue.map { it.text(fourthLabel.context) }.subscribe(RxTextView.text(fourthLabel)).addTo(disposable)
        fourthValue.map { it.textColor(fourthLabel.context) }.subscribe(RxTextView.color(fourthLabel)).addTo(disposable)
        ViewBuilder.addView(cell, fourthLabel)

        ViewBuilder.addView(rankingValueCol, cell)
        ViewBuilder.addView(this, rankingValueCol)
    }

    /**
     * Builds the shortcut icon, right-aligned in its own container, and shows it only for stocks
     * that are not being delisted.
     */
    fun ViewManager.layoutShortcutIcon() {
        val iconContainer = YogaLayout(ViewBuilder.getContext(this))
        iconContainer.getYogaNode().flattenAllowed = true
        iconContainer.mergeStyle(null)
        iconContainer.mergeStyleWith { alignItems = YogaAlign.FLEX_END }

        //ショートカットアイコン
        val icon = YogaLayout(ViewBuilder.getContext(iconContainer))
        icon.getYogaNode().flattenAllowed = true
        icon.mergeStyle(null)
        // The icon container centres its label, and alignSelf CENTER centres it on the other axis
        // as well.
        icon.mergeStyleWith { justifyContent = YogaJustify.CENTER }

        val iconName = VaraderoFontIcons.Icon.VR_SHORTCUT.name
        val iconTextRule = styleOf { alignSelf = YogaAlign.CENTER }
        val iconRule = LabelStyle.instance.let {
            styleOfAll(it.size5, it.default, iconTextRule)
        }
        val iconLabel: TextView = AppCompatTextView(ViewBuilder.getContext(icon))
        iconLabel.getYogaNode().flattenAllowed = true
        iconLabel.mergeStyle(iconRule)
        iconLabel.isHorizontalScrollBarEnabled = false
        iconLabel.isVerticalScrollBarEnabled = false
        ViewBuilder.addView(icon, iconLabel)

        iconLabel.setIconicsText("{$iconName}")

        // 上場廃止銘柄ではアイコンを隠す
        stock.isDelisting
                .map { it.value ?: true }
                .not()
                .subscribe(RxView.visibility(icon))
                .addTo(disposable)

        ViewBuilder.addView(iconContainer, icon)
        ViewBuilder.addView(this, iconContainer)
    }

    /**
     * ショートカットアイコンのタップ領域を拡張する
     * */
    fun ViewManager.layoutListShortcutIconTapArea() {
        // 拡張する領域の正規化
        val baseParentLeftMarginPx = context.toPixelsInt(-9)
        val baseParentTopMarginPx = context.toPixelsInt(-8)

        //タップ領域の親
        // カスタムタップ領域サイズ 50 x 44
        val tapAreaParent: ViewGroup = YogaLayout(ViewBuilder.getContext(this))
        tapAreaParent.getYogaNode().flattenAllowed = true
        tapAreaParent.mergeStyle(null)
        tapAreaParent.mergeStyleWith {
            width = 50
            height = 44
        }

        // 実際のタップ領域
        val tapAreaChild = YogaLayout(ViewBuilder.getContext(tapAreaParent))
        tapAreaChild.getYogaNode().flattenAllowed = true
        tapAreaChild.mergeStyle(null)
        tapAreaChild.mergeStyleWith {
            // The child uses the same 50 by 44 size, but converted by toPixelsInt, and the
            // negative margins move its origin up and to the left.
            width = context.toPixelsInt(50)
            height = context.toPixelsInt(44)
            marginLeft = baseParentLeftMarginPx.toInt()
            marginTop = baseParentTopMarginPx.toInt()
        }
        ViewBuilder.addView(tapAreaParent, tapAreaChild)

        // The child is looked up from the parent rather than taken from tapAreaChild, and if the
        // parent has no child, nothing is attached or wired.
        val tapArea: View? = if (tapAreaParent.childCount > 0) tapAreaParent.getChildAt(0) else null

        // タップイベントを設定
        if (tapArea != null) {
            // A tap on the parent is forwarded to the child through performClick.
            tapAreaParent.exclusiveOnClick {
                tapArea.performClick()
            }
            // The tap area is added to the receiver only after the click is wired, so an unwired
            // tap area is never attached.
            ViewBuilder.addView(this, tapAreaParent)
        }
    }

}
