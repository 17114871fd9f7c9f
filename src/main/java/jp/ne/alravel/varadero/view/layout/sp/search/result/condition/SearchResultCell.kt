/*
 * Builds one row of a stock search result list and binds it to the cell's item stream.
 * createContentView assembles a touchable root holding a row of three columns: name, code, market
 * and margin-type tags; a delay marker, last price and change; and a shortcut icon above a sort
 * value. Every label is fed by an Observable derived from vm, either directly or through the
 * result and stock streams on the class, so each new item re-drives the whole row. A separate tap
 * area, added last to the root, dispatches a shortcut menu event with the current stock and a
 * small anchor view. The negated delisting flag disables the row and hides both the shortcut icon
 * and its tap area.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result.condition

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
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.StockSearchResult
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.marginInfoColor
import jp.ne.alravel.varadero.extensions.marginInfoVisibility
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionStockPriceChange
import jp.ne.alravel.varadero.extensions.rx.changeWithPrice
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockMarketName
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.extensions.getCode
import jp.ne.alravel.varadero.models.extensions.getName
import jp.ne.alravel.varadero.models.extensions.isDelisting
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.lgListFixedColumnStyle
import jp.ne.alravel.varadero.view.components.lgListFlexColumnFlexStyle
import jp.ne.alravel.varadero.view.components.lgListShortcutIconRowStyle
import jp.ne.alravel.varadero.view.components.lgListShortcutIconStyle
import jp.ne.alravel.varadero.view.components.lgListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.extensions.bindRefresh
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.getColorFromAttr
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textConsumer
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.style.with
import simplex.laguna.ui.style.marginStart
import simplex.laguna.ui.views.list.bind

/**
 * A list cell for SearchResultItem that also holds an ItemBinder delegate through
 * ListDelegateHolder; the views it builds read item data only through vm and the result and stock
 * streams derived from it.
 */
class SearchResultCell(context : Context) : BindingListCell<SearchResultItem>(context), ListDelegateHolder {

  /**
   * Starts null; nothing in this class reads or sets it, so its value is left to whatever treats
   * the cell as a ListDelegateHolder.
   */
  override var delegate: ItemBinder? = null

  /**
   * 検索結果
   */
  val result: Observable<RxOptional<StockSearchResult>> = vm.asRxOptional { it.stockSearchResult }

  /**
   * 銘柄情報
   */
  val stock: Observable<RxOptional<Stock>> = vm.asRxOptional { it.stockSearchResult.stock }

  /**
   * 画面コンテンツビューを作成します。
   */
  override fun createContentView(uiCtx : UiHost<out View>) : View {
    // The touchable view is both the row's root and its click target: a tap dispatches a
    // cell-selected action, and it is returned to the caller once every child has been attached.
    val touchableView = TouchableView(ViewBuilder.of(uiCtx))
    getYogaNode(touchableView).flattenAllowed = true
    touchableView.mergeStyle(null)
    touchableView.exclusiveOnClick {
      dispatchActionCellSelected()
    }
    // After the 16 dp left padding, the enabled state follows the negated delisting flag, so a
    // delisted stock's row does not react to taps.
    touchableView.mergeStyleWith {
      paddingLeft = touchableView.context.dip(16)
    }
    /*
     * セル選択可否
     */
    stock.isDelisting
        .mapDefault()
        .not()
        .subscribe(touchableView::setEnabled)

    // flexGrow 1 lets the row container take the space inside the touchable view; its three
    // columns are added in the order name, price, shortcut.
    val rowContainer = RowContainer(ViewBuilder.of(touchableView))
    getYogaNode(rowContainer).flattenAllowed = true
    rowContainer.mergeStyle(ListStyle.RowContainer.rule)
    rowContainer.mergeStyleWith {
      flexGrow = 1.0f
    }

    // 銘柄名・コード・信用区分の列
    val cellStyle = SearchResultCellStyle
    // The name column has a fixed width from cellWidth converted with dip, while the price and
    // shortcut columns are built with lgListFlexColumnFlexStyle using numbers taken from
    // cellStyle.
    val nameColumnWidth = rowContainer.context.dip(cellStyle.cellWidth)
    val fixedColumnStyle = styleOf(lgListFixedColumnStyle(nameColumnWidth))
    val nameColumn = YogaLayout(ViewBuilder.of(rowContainer))
    getYogaNode(nameColumn).flattenAllowed = true
    nameColumn.mergeStyle(styleOfAll(ListStyle.Column.rule, fixedColumnStyle))

    val nameCell = YogaLayout(ViewBuilder.of(nameColumn))
    getYogaNode(nameCell).flattenAllowed = true
    nameCell.mergeStyle(ListStyle.Cell.rule)
    // Contents are pushed to the bottom with a 12 dp bottom margin, and the right margin and
    // padding are set to 0 on top of whatever ListStyle.Cell.rule gives.
    nameCell.mergeStyleWith {
      justifyContent = YogaJustify.FLEX_END
      marginBottom = nameCell.context.dip(12)
      marginRight = nameCell.context.dip(0)
      paddingRight = nameCell.context.dip(0)
    }

    val nameRow = YogaLayout(ViewBuilder.of(nameCell))
    getYogaNode(nameRow).flattenAllowed = true
    nameRow.mergeStyle(null)
    // Puts the stock name and favorite icon side by side, centred on the cross axis; nameCell
    // itself keeps Yoga's default column direction, so its rows stack vertically.
    nameRow.mergeStyleWith {
      alignItems = YogaAlign.CENTER
      flexDirection = YogaFlexDirection.ROW
    }

    val nameLabel: TextView = AppCompatTextView(ViewBuilder.of(nameRow))
    getYogaNode(nameLabel).flattenAllowed = true
    nameLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size6, LabelStyle.fontBold))
    )
    // Scrollbars are switched off on every label in this cell.
    nameLabel.isHorizontalScrollBarEnabled = false
    nameLabel.isVerticalScrollBarEnabled = false
    // The negative 2 dp bottom margin pulls the code row up closer to the name.
    nameLabel.mergeStyleWith {
      marginRight = nameLabel.context.dip(2)
      marginBottom = nameLabel.context.dip(-2)
    }
    // Name text comes from stock through getName and mapDefault; the code and market labels below
    // follow the same pattern with their own accessors.
    stock.getName().mapDefault().subscribe(nameLabel.textConsumer())
    ViewBuilder.addView(nameRow, nameLabel)

    // The enum constant's name is wrapped in braces below so setIconicsText renders it as an icon
    // token, colored with the theme's lg_color_primary attribute.
    val favoriteIcon = VaraderoFontIcons.Icon.VR_FAVORITE.name
    val favoriteLabel: TextView = AppCompatTextView(ViewBuilder.of(nameRow))
    getYogaNode(favoriteLabel).flattenAllowed = true
    favoriteLabel.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, null))
    favoriteLabel.isHorizontalScrollBarEnabled = false
    favoriteLabel.isVerticalScrollBarEnabled = false
    favoriteLabel.applyTextColor(favoriteLabel.context.getColorFromAttr(R.attr.lg_color_primary))
    // bindRefresh ties this label to the stock stream and calls reemitVm on the cell from its
    // callback.
    favoriteLabel.bindRefresh(stock) {
      reemitVm()
    }
    ViewBuilder.addView(nameRow, favoriteLabel)
    favoriteLabel.setIconicsText("{$favoriteIcon}")
    // nameRow is attached first, so nameCell stacks the name row, the code row and the margin tags
    // from top to bottom.
    ViewBuilder.addView(nameCell, nameRow)

    val codeColumn = YogaLayout(ViewBuilder.of(nameCell))
    getYogaNode(codeColumn).flattenAllowed = true
    codeColumn.mergeStyle(null)
    val codeRow = RowContainer(ViewBuilder.of(codeColumn))
    getYogaNode(codeRow).flattenAllowed = true
    codeRow.mergeStyle(null)

    val codeLabel: TextView = AppCompatTextView(ViewBuilder.of(codeRow))
    getYogaNode(codeLabel).flattenAllowed = true
    codeLabel.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, null)))
    codeLabel.isHorizontalScrollBarEnabled = false
    codeLabel.isVerticalScrollBarEnabled = false
    stock.getCode().mapDefault().subscribe(codeLabel.textConsumer())
    ViewBuilder.addView(codeRow, codeLabel)

    val marketLabel = AppCompatTextView(ViewBuilder.of(codeRow))
    getYogaNode(marketLabel).flattenAllowed = true
    marketLabel.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, null)))
    marketLabel.isHorizontalScrollBarEnabled = false
    marketLabel.isVerticalScrollBarEnabled = false
    // The market name comes from primaryMarkedStockMarketName on stock, and the 8 dp left margin
    // separates it from the code.
    stock.primaryMarkedStockMarketName().mapDefault().subscribe(marketLabel.textConsumer())
    marketLabel.applyMarginLeft(marketLabel.context.dip(8))
    ViewBuilder.addView(codeRow, marketLabel)
    ViewBuilder.addView(codeColumn, codeRow)
    ViewBuilder.addView(nameCell, codeColumn)

    // 信用区分の表示エリア
    val marginInfoColumn = YogaLayout(ViewBuilder.of(nameCell))
    // Five margin-type tags share one row; each has a fixed string, and its text color and
    // visibility both come from one field of the item through marginInfoColor and
    // marginInfoVisibility.
    getYogaNode(marginInfoColumn).flattenAllowed = true
    marginInfoColumn.mergeStyle(null)
    val marginInfoRow = RowContainer(ViewBuilder.of(marginInfoColumn))
    getYogaNode(marginInfoRow).flattenAllowed = true
    marginInfoRow.mergeStyle(null)

    val marginSystemLabel: TextView = AppCompatTextView(ViewBuilder.of(marginInfoRow))
    getYogaNode(marginSystemLabel).flattenAllowed = true
    marginSystemLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, cellStyle.marginInfoStyle))
    )
    marginSystemLabel.isHorizontalScrollBarEnabled = false
    marginSystemLabel.isVerticalScrollBarEnabled = false
    // The text is fixed per tag, so a new item only changes the tag's color and visibility.
    marginSystemLabel.setText(R.string.label_margin_stock_system)
    vm.map { it.marginStockSystem }
        .marginInfoColor(marginSystemLabel.context)
        .subscribe(RxTextView.color(marginSystemLabel))
    // The same field is mapped a second time for visibility, giving each tag two separate
    // subscriptions to vm.
    vm.map { it.marginStockSystem }
        .marginInfoVisibility()
        .subscribe(marginSystemLabel.yogaVisibility())
    ViewBuilder.addView(marginInfoRow, marginSystemLabel)

    val marginIndefiniteLabel: TextView = AppCompatTextView(ViewBuilder.of(marginInfoRow))
    getYogaNode(marginIndefiniteLabel).flattenAllowed = true
    marginIndefiniteLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, cellStyle.marginInfoStyle))
    )
    marginIndefiniteLabel.isHorizontalScrollBarEnabled = false
    marginIndefiniteLabel.isVerticalScrollBarEnabled = false
    marginIndefiniteLabel.setText(R.string.label_margin_stock_indefinite)
    vm.map { it.marginStockIndefinite }
        .marginInfoColor(marginIndefiniteLabel.context)
        .subscribe(RxTextView.color(marginIndefiniteLabel))
    vm.map { it.marginStockIndefinite }
        .marginInfoVisibility()
        .subscribe(marginIndefiniteLabel.yogaVisibility())
    ViewBuilder.addView(marginInfoRow, marginIndefiniteLabel)

    val marginShortLabel: TextView = AppCompatTextView(ViewBuilder.of(marginInfoRow))
    getYogaNode(marginShortLabel).flattenAllowed = true
    marginShortLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, cellStyle.marginInfoStyle))
    )
    marginShortLabel.isHorizontalScrollBarEnabled = false
    marginShortLabel.isVerticalScrollBarEnabled = false
    marginShortLabel.setText(R.string.label_margin_stock_short)
    vm.map { it.marginStockShort }
        .marginInfoColor(marginShortLabel.context)
        .subscribe(RxTextView.color(marginShortLabel))
    vm.map { it.marginStockShort }
        .marginInfoVisibility()
        .subscribe(marginShortLabel.yogaVisibility())
    ViewBuilder.addView(marginInfoRow, marginShortLabel)

    val marginDayLabel: TextView = AppCompatTextView(ViewBuilder.of(marginInfoRow))
    getYogaNode(marginDayLabel).flattenAllowed = true
    marginDayLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, cellStyle.marginInfoStyle))
    )
    marginDayLabel.isHorizontalScrollBarEnabled = false
    marginDayLabel.isVerticalScrollBarEnabled = false
    marginDayLabel.setText(R.string.label_margin_stock_day)
    vm.map { it.marginStockDay }
        .marginInfoColor(marginDayLabel.context)
        .subscribe(RxTextView.color(marginDayLabel))
    vm.map { it.marginStockDay }
        .marginInfoVisibility()
        .subscribe(marginDayLabel.yogaVisibility())
    ViewBuilder.addView(marginInfoRow, marginDayLabel)

    val marginPremiumLabel: TextView = AppCompatTextView(ViewBuilder.of(marginInfoRow))
    getYogaNode(marginPremiumLabel).flattenAllowed = true
    marginPremiumLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, cellStyle.marginInfoStyle))
    )
    marginPremiumLabel.isHorizontalScrollBarEnabled = false
    marginPremiumLabel.isVerticalScrollBarEnabled = false
    marginPremiumLabel.setText(R.string.label_margin_stock_premium)
    vm.map { it.marginStockPremium }
        .marginInfoColor(marginPremiumLabel.context)
        .subscribe(RxTextView.color(marginPremiumLabel))
    vm.map { it.marginStockPremium }
        .marginInfoVisibility()
        .subscribe(marginPremiumLabel.yogaVisibility())
    ViewBuilder.addView(marginInfoRow, marginPremiumLabel)
    ViewBuilder.addView(marginInfoColumn, marginInfoRow)
    // On top of each tag's own visibility, bind shows or hides the whole tag column from
    // marginInfoAreaVisible, so the area can be hidden even while single tags would be visible.
    bind(marginInfoColumn) {
      it.marginInfoAreaVisible.subscribe(marginInfoColumn.yogaVisibility())
    }
    // Children are attached before their parents throughout: nameCell gets all three rows, then
    // goes into its column, which then goes into the row container.
    ViewBuilder.addView(nameCell, marginInfoColumn)
    ViewBuilder.addView(nameColumn, nameCell)
    ViewBuilder.addView(rowContainer, nameColumn)

    // 価格の列
    val priceColumnFlex = cellStyle.lineSpacingExtra
    // The price column's flex value is cellStyle.lineSpacingExtra passed to
    // lgListFlexColumnFlexStyle; the shortcut column below uses lineSpacingMultiplier the same
    // way.
    val priceColumnStyle = styleOf(lgListFlexColumnFlexStyle(priceColumnFlex))
    val priceColumn = ColumnView(ViewBuilder.of(rowContainer))
    getYogaNode(priceColumn).flattenAllowed = true
    priceColumn.mergeStyle(styleOfAll(ListStyle.Column.rule, priceColumnStyle))

    val priceCell = YogaLayout(ViewBuilder.of(priceColumn))
    getYogaNode(priceCell).flattenAllowed = true
    priceCell.mergeStyle(ListStyle.Cell.rule)
    // As in nameCell, contents sit at the bottom with a 12 dp bottom margin.
    priceCell.mergeStyleWith {
      justifyContent = YogaJustify.FLEX_END
      marginBottom = priceCell.context.dip(12)
    }

    // The delay label, price and change stack from top to bottom, each right-aligned with
    // Gravity.END.
    val delayLabel: TextView = AppCompatTextView(ViewBuilder.of(priceCell))
    getYogaNode(delayLabel).flattenAllowed = true
    delayLabel.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, styleOfAll(LabelStyle.size8, null)))
    delayLabel.isHorizontalScrollBarEnabled = false
    delayLabel.isVerticalScrollBarEnabled = false
    delayLabel.setText(R.string.component_symbol_info_view_delay)
    delayLabel.mergeStyleWith {
      gravity = Gravity.END
      // The color is resolved from the theme's lg_color_text_light attribute.
      colorAttr = R.attr.lg_color_text_light
    }
    // The delay marker is shown only while the item is selected, as the list selects the items
    // it builds for a user not logged in, whose prices are delayed.
    vm.map { it.isSelected }.subscribe(delayLabel.yogaVisibility())
    ViewBuilder.addView(priceCell, delayLabel)

    val priceLabel: TextView = AppCompatTextView(ViewBuilder.of(priceCell))
    getYogaNode(priceLabel).flattenAllowed = true
    priceLabel.mergeStyle(
        styleOfAll(
            LabelStyle.default,
            LabelStyle.size5,
            styleOfAll(LabelStyle.size8, LabelStyle.number with LabelStyle.fontNumericBold)
        )
    )
    priceLabel.isHorizontalScrollBarEnabled = false
    priceLabel.isVerticalScrollBarEnabled = false
    priceLabel.mergeStyleWith {
      gravity = Gravity.END
    }
    // Auto-resize is enabled on the price, change and sort values, the three numeric labels whose
    // text length depends on the item.
    priceLabel.setAutoResizeEnable(true)
    // The last price is taken from the search result with mapOptional, then stockPriceFormat
    // formats it using stock and FractionType.VARIABLE, and RxTextView.text writes each string
    // into the label.
    result
        .mapOptional { it?.last }
        .stockPriceFormat(stock, fractionType = FractionType.VARIABLE)
        .subscribe(RxTextView.text(priceLabel))
    ViewBuilder.addView(priceCell, priceLabel)

    val changeLabel: TextView = AppCompatTextView(ViewBuilder.of(priceCell))
    getYogaNode(changeLabel).flattenAllowed = true
    changeLabel.mergeStyle(
        styleOfAll(
            LabelStyle.default,
            LabelStyle.size5,
            styleOfAll(LabelStyle.size8, LabelStyle.number with LabelStyle.fontNumericBold)
        )
    )
    changeLabel.isHorizontalScrollBarEnabled = false
    changeLabel.isVerticalScrollBarEnabled = false
    changeLabel.mergeStyleWith {
      gravity = Gravity.END
    }
    changeLabel.setAutoResizeEnable(true)
    // changeWithPrice derives the change from the result stream; no subscribe call follows, so
    // binding the label is left to bindVariableFractionStockPriceChange, which also receives
    // stock.
    result.changeWithPrice().bindVariableFractionStockPriceChange(changeLabel, stock)
    ViewBuilder.addView(priceCell, changeLabel)
    ViewBuilder.addView(priceColumn, priceCell)
    ViewBuilder.addView(rowContainer, priceColumn)

    // ショートカットアイコンとソート項目の列
    val shortcutColumnFlex = cellStyle.lineSpacingMultiplier
    val shortcutColumnStyle = styleOf(lgListFlexColumnFlexStyle(shortcutColumnFlex))
    val shortcutColumn = ColumnView(ViewBuilder.of(rowContainer))
    getYogaNode(shortcutColumn).flattenAllowed = true
    shortcutColumn.mergeStyle(styleOfAll(ListStyle.Column.rule, shortcutColumnStyle))

    // The shortcut icon has its own container at the top of the shortcut column, with the sort
    // value cell below it.
    val shortcutIconContainer = YogaLayout(ViewBuilder.of(shortcutColumn))
    getYogaNode(shortcutIconContainer).flattenAllowed = true
    shortcutIconContainer.mergeStyle(null)
    shortcutIconContainer.mergeStyleWith(lgListShortcutIconStyle)
    val shortcutIcon = VaraderoFontIcons.Icon.VR_SHORTCUT.name
    val shortcutIconLabel: TextView = AppCompatTextView(ViewBuilder.of(shortcutIconContainer))
    getYogaNode(shortcutIconLabel).flattenAllowed = true
    shortcutIconLabel.mergeStyle(
        styleOfAll(LabelStyle.default, LabelStyle.size5, styleOf(lgListShortcutIconRowStyle))
    )
    shortcutIconLabel.isHorizontalScrollBarEnabled = false
    shortcutIconLabel.isVerticalScrollBarEnabled = false
    ViewBuilder.addView(shortcutIconContainer, shortcutIconLabel)
    shortcutIconLabel.setIconicsText("{$shortcutIcon}")
    // Merged after lgListShortcutIconStyle, this block sets a 28 dp height, a 6 dp right margin
    // and end alignment within the column.
    shortcutIconContainer.mergeStyleWith {
      height = it.dip(28)
      marginStart = it.dip(0)
      marginRight = it.dip(6)
      alignSelf = YogaAlign.FLEX_END
      justifyContent = YogaJustify.FLEX_START
    }
    // RxView.visibility makes the container VISIBLE when the negated delisting value is true and
    // GONE otherwise, so no shortcut icon shows for a delisted stock.
    stock.isDelisting
        .mapDefault()
        .not()
        .subscribe(RxView.visibility(shortcutIconContainer))
    ViewBuilder.addView(shortcutColumn, shortcutIconContainer)

    val sortCell = YogaLayout(ViewBuilder.of(shortcutColumn))
    getYogaNode(sortCell).flattenAllowed = true
    sortCell.mergeStyle(ListStyle.Cell.rule)
    // The sort cell's bottom margin is 22 dp, against the 12 dp used by the name and price cells.
    sortCell.mergeStyleWith {
      justifyContent = YogaJustify.FLEX_END
      marginBottom = sortCell.context.dip(22)
    }

    val sortLabel: TextView = AppCompatTextView(ViewBuilder.of(sortCell))
    getYogaNode(sortLabel).flattenAllowed = true
    sortLabel.mergeStyle(
        styleOfAll(
            LabelStyle.default,
            LabelStyle.size5,
            styleOfAll(LabelStyle.size8, LabelStyle.number with LabelStyle.fontNumericBold)
        )
    )
    sortLabel.isHorizontalScrollBarEnabled = false
    sortLabel.isVerticalScrollBarEnabled = false
    sortLabel.mergeStyleWith {
      gravity = Gravity.END
    }
    sortLabel.setAutoResizeEnable(true)
    // Text and color both come from the item and need a Context, so they are recomputed on every
    // vm emission.
    vm.map { it.getSortValueText(sortLabel.context) }.subscribe(RxTextView.text(sortLabel))
    vm.map { it.getSortTextColor(sortLabel.context) }.subscribe(RxTextView.color(sortLabel))
    ViewBuilder.addView(sortCell, sortLabel)
    ViewBuilder.addView(shortcutColumn, sortCell)
    ViewBuilder.addView(rowContainer, shortcutColumn)
    // The row container goes into the touchable view before the tap area, so the tap area comes
    // later in the child order; Android offers touches to later children first, so where the two
    // overlap the tap area gets the tap rather than the row.
    ViewBuilder.addView(touchableView, rowContainer)
    touchableView.layoutListShortcutIconTapArea()
    // The finished tree is attached to uiCtx and also returned.
    ViewBuilder.addView(uiCtx, touchableView)
    return touchableView
  }

  /**
   * ショートカットアイコンのタップエリアを生成します。
   */
  fun ViewManager.layoutListShortcutIconTapArea() {
    // タップエリアのサイズ(dp)
    val widthDp = 50
    // Width and height stay as plain dp numbers because they are passed to
    // lgListShortcutIconTapAreaStyle and also converted with dip for the anchor position.
    val heightDp = 44
    // タップエリア中央からのアンカー位置の補正値
    val offsetX = context.dip(-4)
    // The offsets are converted with dip right away, whereas widthDp and heightDp are converted
    // inside the anchor's style block.
    val offsetY = context.dip(-16)
    val tapArea: ViewGroup = YogaLayout(ViewBuilder.of(this))
    getYogaNode(tapArea).flattenAllowed = true
    tapArea.mergeStyle(null)
    tapArea.mergeStyleWith(lgListShortcutIconTapAreaStyle(widthDp, heightDp))
    val anchorView = YogaLayout(ViewBuilder.of(tapArea))
    getYogaNode(anchorView).flattenAllowed = true
    anchorView.mergeStyle(null)
    // The 1 by 10 anchor is absolutely positioned at the tap area's centre plus the offsets; for
    // example, if dip returns its argument, left is 50 / 2 - 4 = 21 and top is 44 / 2 - 16 = 6.
    anchorView.mergeStyleWith {
      height = it.dip(10)
      width = it.dip(1)
      position = YogaPositionType.ABSOLUTE
      left = it.dip(widthDp) / 2 + offsetX
      top = it.dip(heightDp) / 2 + offsetY
    }
    ViewBuilder.addView(tapArea, anchorView)
    // 上場廃止銘柄ではタップエリアを表示しない
    stock
      .isDelisting
      .mapDefault()
      .not()
      .subscribe(RxView.visibility(tapArea))
    // childCount - 1 >= 0 means at least one child, so anchor is the first child of tapArea, which
    // is the anchor view added above.
    val anchor = if (tapArea.childCount - 1 >= 0) tapArea.getChildAt(0) else null
    // The click handler and attaching tapArea to the receiver both sit inside this check, so
    // tapArea is only attached when anchor is found.
    if (anchor != null) {
      tapArea.exclusiveOnClick {
        // On tap the current stock is read once; if it is null, nothing is dispatched.
        stock.evaluateValue().value?.also {
          // Inside this ViewManager extension plain this is the receiver, so the event is sent
          // from the cell explicitly, carrying the stock, ShortcutMenuParam.defaultActions and the
          // anchor view.
          this@SearchResultCell.dispatchAnyActionCellEvent(
            "listShortcutIconSelect",
            ShortcutMenuParam(
              it,
              ShortcutMenuParam.defaultActions,
              anchor
            )
          )
        }
      }
      // The receiver is touchableView when this is called from createContentView.
      ViewBuilder.addView(this, tapArea)
    }
  }
}
