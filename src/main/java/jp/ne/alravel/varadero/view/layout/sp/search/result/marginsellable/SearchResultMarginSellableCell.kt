/*
 * Builds one row of the margin-sellable search result list as a Yoga-laid-out view tree with three
 * columns: a fixed-width name column, a price column and a premium column. createContentView
 * creates every view once and subscribes labels to reactive streams, so text, colors and
 * visibility come from those streams rather than from one-time setters. Two shared optional
 * streams, result and stock, feed most labels, while the private mapper objects each pull one
 * margin-type flag from the item to drive one label's color and visibility. A tap on the row
 * dispatches the generic cell tap, the favorite mark triggers a model re-emit through
 * cellDispatch, and a separate tap area raises a shortcut-menu event carrying the stock and a
 * small anchor view.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result.marginsellable

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockSearchResult
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.enums.MarginInfoDisplayType
import jp.ne.alravel.varadero.extensions.applyMarginInfoColor
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.marginInfoVisibility
import jp.ne.alravel.varadero.extensions.rx.formatPrice
import jp.ne.alravel.varadero.extensions.rx.marketName
import jp.ne.alravel.varadero.extensions.rx.toRatioText
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.models.extensions.stockCode
import jp.ne.alravel.varadero.models.extensions.stockName
import jp.ne.alravel.varadero.view.components.ListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.extensions.bindFavorite
import jp.ne.alravel.varadero.view.layout.sp.search.result.condition.SearchResultItem
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.core.rx.unwrap
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.util.ViewBuilder as LayoutInternals
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResize
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.extensions.setPaddingRight
import simplex.laguna.ui.rx.bindText
import simplex.laguna.ui.rx.changeColorWith
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellTap
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode as yoga
import io.reactivex.disposables.Disposable
import simplex.laguna.ui.style.invoke
import simplex.laguna.ui.style.styles.emphasis
import simplex.laguna.ui.style.positionType

/**
 * List cell bound to a SearchResultItem; it also implements ListDelegateHolder, whose delegate
 * property starts null and is never assigned in this class.
 */
class SearchResultMarginSellableCell(context: Context) : BindingListCell<SearchResultItem>(context), ListDelegateHolder {
    override var delegate: ItemBinder? = null

    /**
     * Optional stream of the row's search result. The price, change ratio and premium lambdas
     * below use ?. on it, so an absent result gives an absent field instead of a null dereference.
     */
    val result: Observable<RxOptional<StockSearchResult>> = vm.asRxOptional { it.stockSearchResult }
    /**
     * Optional stream of the Stock inside the search result. The code, name, market, favorite
     * mark, delisting state and shortcut event all read from it, and formatPrice also takes it
     * alongside the last price.
     */
    val stock: Observable<RxOptional<Stock>> = vm.asRxOptional { it.stockSearchResult.stock }

    /**
     * Returns the item's marginStockSystem flag; used with applyMarginInfoColor to pick
     * systemLabel's text color.
     */
    private object SystemDisplayTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockSystem
        }
    }

    /**
     * Returns the same marginStockSystem value as SystemDisplayTypeMapper; this one feeds
     * marginInfoVisibility for systemLabel's yogaVisibility.
     */
    private object SystemColorTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockSystem
        }
    }

    /**
     * Returns marginStockIndefinite; used to pick indefiniteLabel's text color.
     */
    private object IndefiniteDisplayTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockIndefinite
        }
    }

    /**
     * Returns marginStockIndefinite again; used for indefiniteLabel's visibility.
     */
    private object IndefiniteColorTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockIndefinite
        }
    }

    /**
     * Returns marginStockShort; used to pick shortLabel's text color.
     */
    private object ShortDisplayTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockShort
        }
    }

    /**
     * Returns marginStockShort again; used for shortLabel's visibility.
     */
    private object ShortColorTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockShort
        }
    }

    /**
     * Returns marginStockDay; used to pick dayLabel's text color.
     */
    private object DayDisplayTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockDay
        }
    }

    /**
     * Returns marginStockDay again; used for dayLabel's visibility.
     */
    private object DayColorTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockDay
        }
    }

    /**
     * Returns marginStockPremium; used to pick premiumLabel's text color.
     */
    private object PremiumDisplayTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockPremium
        }
    }

    /**
     * Returns marginStockPremium again; used for premiumLabel's visibility.
     */
    private object PremiumColorTypeMapper: Function<SearchResultItem, MarginInfoDisplayType> {
        override fun apply(it: SearchResultItem): MarginInfoDisplayType {
            return it.marginStockPremium
        }
    }

    /**
     * Creates the row in one pass: touchableView holds rowContainer, which holds the three
     * columns, and the shortcut tap area is added to touchableView last. Containers are attached
     * to their parent after their own children, and the finished frame is added to uiCtx and
     * returned as the cell's content view.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        // Outer frame of the row. Its click handler dispatches the plain cell tap, while the
        // shortcut tap area added later inside it has its own handler.
        val touchableView = MaskedFrameLayout(LayoutInternals.getContext(uiCtx))
        touchableView.yoga().flattenAllowed = true
        touchableView.mergeStyle(null)
        // exclusiveOnClick wraps the row tap; the shortcut group below registers its own handler
        // the same way.
        touchableView.exclusiveOnClick { dispatchActionCellTap() }
        touchableView.mergeStyleWith {
            paddingLeft(touchableView.context.dip(16))
        }
        // Enables the frame only while the stock is not delisting, so a delisted stock's row does
        // not fire the cell tap. The same negated delisting stream also drives the shortcut icon
        // and tap-area visibility further down.
        stock.isDelisting().mapDefault().not().subscribe(touchableView::setEnabled)

        // Horizontal container of the three columns; flexGrow 1 lets it take the width left inside
        // the frame after its dip(16) left padding.
        val rowContainer = RowContainer(LayoutInternals.getContext(touchableView))
        rowContainer.yoga().flattenAllowed = true
        rowContainer.mergeStyle(ListStyle.RowContainer.rule())
        rowContainer.mergeStyleWith {
            flexGrow(1.0f)
        }

        // 銘柄名・信用区分の列
        val fixedColumnWidth = rowContainer.context.dip(SearchResultMarginSellableCellStyle.firstColumnWidth())
        // The first column gets an absolute width from the style object, while the price and
        // premium columns share the remaining width through flexGrow.
        val fixedColumn = YogaLayout(LayoutInternals.getContext(rowContainer))
        fixedColumn.yoga().flattenAllowed = true
        fixedColumn.mergeStyle(styleOfAll(
                ListStyle.Column.rule(),
                styleOf { width(fixedColumnWidth) }
        ))

        // Stacks three rows: code with favorite mark, name with market, and the margin-type
        // labels. FLEX_END pushes them toward the bottom, and the marginBottom of dip(12) matches
        // priceCell and premiumCell, so all three columns end the same distance above the row's
        // bottom.
        val nameCell = YogaLayout(LayoutInternals.getContext(fixedColumn))
        nameCell.yoga().flattenAllowed = true
        nameCell.mergeStyle(ListStyle.Cell.rule())
        nameCell.mergeStyleWith {
            justifyContent(YogaJustify.FLEX_END)
            marginBottom(nameCell.context.dip(12))
            paddingRight(nameCell.context.dip(0))
            paddingTop(nameCell.context.dip(0))
        }

        val titleRow = YogaLayout(LayoutInternals.getContext(nameCell))
        titleRow.yoga().flattenAllowed = true
        titleRow.mergeStyle(null)
        titleRow.mergeStyleWith {
            alignItems(YogaAlign.CENTER)
            flexDirection(YogaFlexDirection.ROW)
        }

        // Stock code label; it is styled small and emphasized, unlike the medium-styled name and
        // market labels.
        val codeLabel: TextView = AppCompatTextView(LayoutInternals.getContext(titleRow))
        codeLabel.yoga().flattenAllowed = true
        codeLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.small(), LabelStyle.emphasis())))
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyleWith {
            paddingRight(codeLabel.context.dip(2))
            // The negative bottom margin pulls the following content up by two dip, tightening the
            // gap between the code line and the name line.
            marginBottom(codeLabel.context.dip(-2))
        }
        stock.stockCode().unwrap().subscribe(codeLabel.bindText())
        LayoutInternals.addView(titleRow, codeLabel)

        // The favorite glyph is taken from the icon enum's name and is written into the label
        // after the label has joined titleRow.
        val favoriteIcon = VaraderoFontIcons.Icon.VR_FAVORITE.name
        val favoriteLabel: TextView = AppCompatTextView(LayoutInternals.getContext(titleRow))
        favoriteLabel.yoga().flattenAllowed = true
        favoriteLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(), null))
        favoriteLabel.isHorizontalScrollBarEnabled = false
        favoriteLabel.isVerticalScrollBarEnabled = false
        // Tinted with the theme's primary color. bindFavorite receives the stock stream and calls
        // cellDispatch when the favorite state is touched.
        favoriteLabel.applyTextColor(favoriteLabel.context.getColorFromTheme(R.attr.lg_color_primary))
        favoriteLabel.bindFavorite(stock) {
            cellDispatch()
        }
        LayoutInternals.addView(titleRow, favoriteLabel)
        // The braces mark an icon token for the iconics text setter, so the label shows the
        // VR_FAVORITE glyph rather than literal text.
        favoriteLabel.setIconicsText("{$favoriteIcon}")
        LayoutInternals.addView(nameCell, titleRow)

        val marketArea = YogaLayout(LayoutInternals.getContext(nameCell))
        marketArea.yoga().flattenAllowed = true
        marketArea.mergeStyle(null)

        // Name and market sit side by side in one RowContainer inside marketArea.
        val marketRow = RowContainer(LayoutInternals.getContext(marketArea))
        marketRow.yoga().flattenAllowed = true
        marketRow.mergeStyle(null)

        val nameLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marketRow))
        nameLabel.yoga().flattenAllowed = true
        nameLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), null)))
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        stock.stockName().unwrap().subscribe(nameLabel.bindText())
        LayoutInternals.addView(marketRow, nameLabel)

        // Market label, filled from the stock's market name stream and placed after the name label
        // in the same row.
        val marketLabel = AppCompatTextView(LayoutInternals.getContext(marketRow))
        marketLabel.yoga().flattenAllowed = true
        marketLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), null)))
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        stock.marketName().unwrap().subscribe(marketLabel.bindText())
        // The dip(8) right padding separates the market text from the fixed column's right edge.
        marketLabel.setPaddingRight(marketLabel.context.dip(8))
        LayoutInternals.addView(marketRow, marketLabel)
        LayoutInternals.addView(marketArea, marketRow)
        LayoutInternals.addView(nameCell, marketArea)

        // 信用区分の表示エリア
        val marginInfoArea = YogaLayout(LayoutInternals.getContext(nameCell))
        // Container for the five margin-type labels; the whole area's visibility is bound
        // separately near the end of this block.
        marginInfoArea.yoga().flattenAllowed = true
        marginInfoArea.mergeStyle(null)

        val marginInfoRow = RowContainer(LayoutInternals.getContext(marginInfoArea))
        marginInfoRow.yoga().flattenAllowed = true
        marginInfoRow.mergeStyle(null)

        // The five margin-type labels share one pattern: fixed text from a string resource, a
        // color from applyMarginInfoColor and visibility from marginInfoVisibility, both fed by
        // the matching MarginInfoDisplayType field. For example, a change only in marginStockDay
        // reaches dayLabel alone, through DayDisplayTypeMapper and DayColorTypeMapper.
        val systemLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marginInfoRow))
        systemLabel.yoga().flattenAllowed = true
        systemLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), SearchResultMarginSellableCellStyle.marginInfoLabelStyle())))
        systemLabel.isHorizontalScrollBarEnabled = false
        systemLabel.isVerticalScrollBarEnabled = false
        systemLabel.setText(R.string.label_margin_stock_system)
        // Color and visibility are two separate subscriptions on two maps of the same field, so
        // they update independently of each other.
        vm.map(SystemDisplayTypeMapper).applyMarginInfoColor(systemLabel.context)
                .subscribe(systemLabel.color())
        // yogaVisibility is used here instead of RxBinding's visibility, so the label's show or
        // hide state is set through the Yoga-aware binder.
        vm.map(SystemColorTypeMapper).marginInfoVisibility()
                .subscribe(systemLabel.yogaVisibility())
        LayoutInternals.addView(marginInfoRow, systemLabel)

        // Same pattern as systemLabel, driven by marginStockIndefinite.
        val indefiniteLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marginInfoRow))
        indefiniteLabel.yoga().flattenAllowed = true
        indefiniteLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), SearchResultMarginSellableCellStyle.marginInfoLabelStyle())))
        indefiniteLabel.isHorizontalScrollBarEnabled = false
        indefiniteLabel.isVerticalScrollBarEnabled = false
        indefiniteLabel.setText(R.string.label_margin_stock_indefinite)
        vm.map(IndefiniteDisplayTypeMapper).applyMarginInfoColor(indefiniteLabel.context)
                .subscribe(indefiniteLabel.color())
        vm.map(IndefiniteColorTypeMapper).marginInfoVisibility()
                .subscribe(indefiniteLabel.yogaVisibility())
        LayoutInternals.addView(marginInfoRow, indefiniteLabel)

        val shortLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marginInfoRow))
        shortLabel.yoga().flattenAllowed = true
        shortLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), SearchResultMarginSellableCellStyle.marginInfoLabelStyle())))
        shortLabel.isHorizontalScrollBarEnabled = false
        shortLabel.isVerticalScrollBarEnabled = false
        shortLabel.setText(R.string.label_margin_stock_short)
        vm.map(ShortDisplayTypeMapper).applyMarginInfoColor(shortLabel.context)
                .subscribe(shortLabel.color())
        vm.map(ShortColorTypeMapper).marginInfoVisibility()
                .subscribe(shortLabel.yogaVisibility())
        LayoutInternals.addView(marginInfoRow, shortLabel)

        val dayLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marginInfoRow))
        dayLabel.yoga().flattenAllowed = true
        dayLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), SearchResultMarginSellableCellStyle.marginInfoLabelStyle())))
        dayLabel.isHorizontalScrollBarEnabled = false
        dayLabel.isVerticalScrollBarEnabled = false
        dayLabel.setText(R.string.label_margin_stock_day)
        vm.map(DayDisplayTypeMapper).applyMarginInfoColor(dayLabel.context)
                .subscribe(dayLabel.color())
        vm.map(DayColorTypeMapper).marginInfoVisibility()
                .subscribe(dayLabel.yogaVisibility())
        LayoutInternals.addView(marginInfoRow, dayLabel)

        val premiumLabel: TextView = AppCompatTextView(LayoutInternals.getContext(marginInfoRow))
        premiumLabel.yoga().flattenAllowed = true
        premiumLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), SearchResultMarginSellableCellStyle.marginInfoLabelStyle())))
        premiumLabel.isHorizontalScrollBarEnabled = false
        premiumLabel.isVerticalScrollBarEnabled = false
        premiumLabel.setText(R.string.label_margin_stock_premium)
        vm.map(PremiumDisplayTypeMapper).applyMarginInfoColor(premiumLabel.context)
                .subscribe(premiumLabel.color())
        vm.map(PremiumColorTypeMapper).marginInfoVisibility()
                .subscribe(premiumLabel.yogaVisibility())
        LayoutInternals.addView(marginInfoRow, premiumLabel)
        LayoutInternals.addView(marginInfoArea, marginInfoRow)
        // Gates the whole margin-type row with the item's marginInfoAreaVisible flag. When it
        // hides the area, all five labels are hidden with it, whatever each label's own visibility
        // says. The returned Disposable is handed to bindVm.
        bindVm(marginInfoArea) {
            it.marginInfoAreaVisible.subscribe(marginInfoArea.yogaVisibility())
        }
        LayoutInternals.addView(nameCell, marginInfoArea)
        LayoutInternals.addView(fixedColumn, nameCell)
        LayoutInternals.addView(rowContainer, fixedColumn)

        // 現在値・前日比の列
        val priceColumnFlex = SearchResultMarginSellableCellStyle.priceColumnFlex()
        // The price and premium columns grow by their style-supplied flex factors. They split the
        // width left after the fixed column in that ratio.
        val priceColumn = ColumnView(LayoutInternals.getContext(rowContainer))
        priceColumn.yoga().flattenAllowed = true
        priceColumn.mergeStyle(styleOfAll(
                ListStyle.Column.rule(),
                styleOf { flexGrow(priceColumnFlex) }
        ))

        val priceCell = YogaLayout(LayoutInternals.getContext(priceColumn))
        priceCell.yoga().flattenAllowed = true
        priceCell.mergeStyle(ListStyle.Cell.rule())
        priceCell.mergeStyleWith {
            justifyContent(YogaJustify.FLEX_END)
            marginBottom(priceCell.context.dip(12))
        }

        // Last price, right-aligned, in the numeric large style merged over medium.
        val lastLabel: TextView = AppCompatTextView(LayoutInternals.getContext(priceCell))
        lastLabel.yoga().flattenAllowed = true
        lastLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), LabelStyle.numeric().merge(LabelStyle.large()))))
        lastLabel.isHorizontalScrollBarEnabled = false
        lastLabel.isVerticalScrollBarEnabled = false
        lastLabel.mergeStyleWith {
            gravity(Gravity.END)
        }
        // Auto-resize lets a long formatted price shrink to fit the flexible column width instead
        // of being cut off.
        lastLabel.setAutoResize(true)
        // The last price is taken from the optional result and then formatted together with the
        // stock stream, with false and FractionType.VARIABLE passed to formatPrice.
        result.mapOptional { it?.last }
                .formatPrice(stock, false, FractionType.VARIABLE)
                .subscribe(lastLabel.text())
        LayoutInternals.addView(priceCell, lastLabel)

        val changeRatioLabel: TextView = AppCompatTextView(LayoutInternals.getContext(priceCell))
        changeRatioLabel.yoga().flattenAllowed = true
        changeRatioLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), LabelStyle.numeric().merge(LabelStyle.large()))))
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.mergeStyleWith {
            gravity(Gravity.END)
        }
        changeRatioLabel.setAutoResize(true)
        // One change-ratio stream is subscribed twice, once for text and once for color. Both
        // subscriptions are added to disposable.
        val changeRatio = result.mapOptional { it?.changeRatio }
        changeRatio.numberFormat(2, true)
                .toRatioText(changeRatioLabel.context)
                .subscribe(changeRatioLabel.text())
                .addTo(disposable)
        // The label color is derived from the same ratio value that produces its text, so the
        // color and the shown number always come from one emission of changeRatio.
        changeRatio.changeColorWith(changeRatioLabel.context, 2)
                .subscribe(changeRatioLabel.color())
                .addTo(disposable)
        LayoutInternals.addView(priceCell, changeRatioLabel)
        LayoutInternals.addView(priceColumn, priceCell)
        LayoutInternals.addView(rowContainer, priceColumn)

        // ショートカットアイコン・プレミアム料の列
        val premiumColumnFlex = SearchResultMarginSellableCellStyle.premiumColumnFlex()
        // Holds the shortcut icon above the premium values; its flex factor is taken from the
        // style object like the price column's.
        val premiumColumn = ColumnView(LayoutInternals.getContext(rowContainer))
        premiumColumn.yoga().flattenAllowed = true
        premiumColumn.mergeStyle(styleOfAll(
                ListStyle.Column.rule(),
                styleOf { flexGrow(premiumColumnFlex) }
        ))

        // Box for the shortcut glyph; alignItems CENTER centers the glyph label within the box.
        val shortcutIcon = YogaLayout(LayoutInternals.getContext(premiumColumn))
        shortcutIcon.yoga().flattenAllowed = true
        shortcutIcon.mergeStyle(null)
        shortcutIcon.mergeStyleWith {
            alignItems(YogaAlign.CENTER)
        }
        val shortcutIconName = VaraderoFontIcons.Icon.VR_SHORTCUT.name
        val shortcutLabel: TextView = AppCompatTextView(LayoutInternals.getContext(shortcutIcon))
        shortcutLabel.yoga().flattenAllowed = true
        shortcutLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOf { gravity(Gravity.CENTER) }))
        shortcutLabel.isHorizontalScrollBarEnabled = false
        shortcutLabel.isVerticalScrollBarEnabled = false
        LayoutInternals.addView(shortcutIcon, shortcutLabel)
        shortcutLabel.setIconicsText("{$shortcutIconName}")
        // The box is 28 high, and alignSelf FLEX_END overrides the column's own alignment for this
        // box only, pushing it to the column's end edge with dip(6) right padding.
        shortcutIcon.mergeStyleWith {
            height(it.dip(28))
            paddingLeft(it.dip(0))
            paddingRight(it.dip(6))
            alignSelf(YogaAlign.FLEX_END)
            justifyContent(YogaJustify.FLEX_START)
        }
        // RxBinding's visibility consumer shows the icon only while the stock is not delisting;
        // the tap area below uses the same condition, so neither a visible icon without a tap area
        // nor a tap area without an icon appears.
        stock.isDelisting().mapDefault().not().subscribe(shortcutIcon.visibility())
        LayoutInternals.addView(premiumColumn, shortcutIcon)

        // Holds the two premium amounts, bottom-aligned with the same dip(12) margin as the other
        // cells.
        val premiumCell = YogaLayout(LayoutInternals.getContext(premiumColumn))
        premiumCell.yoga().flattenAllowed = true
        premiumCell.mergeStyle(ListStyle.Cell.rule())
        premiumCell.mergeStyleWith {
            justifyContent(YogaJustify.FLEX_END)
            marginBottom(premiumCell.context.dip(12))
        }

        val premiumShortLabel: TextView = AppCompatTextView(LayoutInternals.getContext(premiumCell))
        premiumShortLabel.yoga().flattenAllowed = true
        premiumShortLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), LabelStyle.numeric().merge(LabelStyle.large()))))
        premiumShortLabel.isHorizontalScrollBarEnabled = false
        premiumShortLabel.isVerticalScrollBarEnabled = false
        premiumShortLabel.mergeStyleWith {
            gravity(Gravity.END)
        }
        premiumShortLabel.setAutoResize(true)
        // Both premium amounts use numberFormat with no arguments, unlike the two-argument call on
        // the change ratio. An absent premium flows through mapOptional like the other fields.
        result.mapOptional { it?.premiumShortPrice }.numberFormat()
                .subscribe(premiumShortLabel.text())
        LayoutInternals.addView(premiumCell, premiumShortLabel)

        val premiumDayLabel: TextView = AppCompatTextView(LayoutInternals.getContext(premiumCell))
        premiumDayLabel.yoga().flattenAllowed = true
        premiumDayLabel.mergeStyle(styleOfAll(LabelStyle.base(), LabelStyle.defaultColor(),
                styleOfAll(LabelStyle.medium(), LabelStyle.numeric().merge(LabelStyle.large()))))
        premiumDayLabel.isHorizontalScrollBarEnabled = false
        premiumDayLabel.isVerticalScrollBarEnabled = false
        premiumDayLabel.mergeStyleWith {
            gravity(Gravity.END)
        }
        premiumDayLabel.setAutoResize(true)
        result.mapOptional { it?.premiumDayPrice }.numberFormat()
                .subscribe(premiumDayLabel.text())
        LayoutInternals.addView(premiumCell, premiumDayLabel)
        LayoutInternals.addView(premiumColumn, premiumCell)
        LayoutInternals.addView(rowContainer, premiumColumn)
        LayoutInternals.addView(touchableView, rowContainer)

        // Adds the shortcut tap group to touchableView after rowContainer, so it comes later in
        // touchableView's children.
        touchableView.layoutListShortcutIconTapArea()
        // The frame is attached to the host only after the whole tree, the bindings and the tap
        // area are in place.
        LayoutInternals.addView(uiCtx, touchableView)
        return touchableView
    }

    /**
     * Builds the shortcut tap area on the receiver: a group sized by ListShortcutIconTapAreaStyle
     * from widthDp and heightDp, holding a thin absolute anchor. A click on the group dispatches
     * listShortcutIconSelect with the current stock, the default menu and that anchor, so the menu
     * can be placed near the tap area.
     */
    fun ViewManager.layoutListShortcutIconTapArea() {
        val offsetX = context.dip(-4)
        val offsetY = context.dip(-16)
        val widthDp = 50
        val heightDp = 44

        // The group is a YogaLayout, so the anchor inside it can use absolute positioning.
        val group: ViewGroup = YogaLayout(LayoutInternals.getContext(this))
        group.yoga().flattenAllowed = true
        group.mergeStyle(null)
        group.mergeStyle(ListShortcutIconTapAreaStyle(widthDp, heightDp))

        // ショートカットメニューのアンカーをタップ領域の中心付近に配置する
        val anchorView = YogaLayout(LayoutInternals.getContext(group))
        // A 1 by 10 view that takes no part in the flow layout; it is passed to ShortcutMenuParam
        // as the place the menu is shown from.
        anchorView.yoga().flattenAllowed = true
        anchorView.mergeStyle(null)
        anchorView.mergeStyleWith {
            height(it.dip(10))
            width(it.dip(1))
            positionType(YogaPositionType.ABSOLUTE)
            // Worked example in dp terms: left is half of dip(50) plus dip(-4), about 25 minus 4,
            // giving 21; top is half of dip(44) plus dip(-16), about 22 minus 16, giving 6. The
            // division is integer division on the converted pixel value.
            left(it.dip(widthDp) / 2 + offsetX)
            top(it.dip(heightDp) / 2 + offsetY)
        }
        LayoutInternals.addView(group, anchorView)

        // Hides the tap area while the stock is delisting, matching the shortcut icon's
        // visibility.
        stock.isDelisting().mapDefault().not().subscribe(group.visibility())

        // Child 0 is the anchorView added just above. If the group had no child, no click handler
        // would be set and the group would never be added to the receiver.
        val anchor: View? = if (group.childCount - 1 >= 0) group.getChildAt(0) else null
        if (anchor != null) {
            // exclusiveOnClick handles this tap apart from the row-level tap on touchableView.
            group.exclusiveOnClick {
                // The stock is read when the click happens, not when the layout is built. When
                // that read yields null, no event is dispatched.
                val value = stock.evaluateValue().value
                if (value != null) {
                    // this@SearchResultMarginSellableCell is needed because inside this extension
                    // the plain this is the ViewManager receiver, while the event has to be
                    // dispatched from the cell.
                    this@SearchResultMarginSellableCell.dispatchAnyActionCellEvent(
                            "listShortcutIconSelect",
                            ShortcutMenuParam(value, ShortcutMenuParam.defaultMenu(), anchor))
                }
            }
            // The group joins the receiver only inside this branch, after its click handler has
            // been set.
            LayoutInternals.addView(this, group)
        }
    }

    /** Shows the row again with its model, so the favorite mark follows a change. */
    private fun cellDispatch() = reemitVm()

    /** Binds the row's model to [view] while it is attached. */
    private fun bindVm(view: View, bindFunc: (SearchResultItem) -> Disposable) = view.bindOnAttached(bindFunc)
}
