/*
 * Builds the stock information row: a fixed-height Yoga layout holding a symbol column (name,
 * favourite icon, code, market, then time or quote type), a growing price column (delay note, last
 * price, ex-rights flag, change mark) and a right column (shortcut icon or time, then price change
 * and ratio). createView puts the columns together through the ViewManager extension helpers. Each
 * helper builds its views, subscribes them to the view model's stock and price streams and adds
 * every subscription to the shared disposable, so disposing it ends all bindings. listMode decides
 * where the time appears, whether the left padding and shortcut tap area exist, and which stream
 * drives the change mark. showQuoteType adds the quote-type label and narrows the side padding.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.color
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.BuySellType
import jp.ne.alravel.varadero.enums.QuoteType
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.bindPriceChangeRatio
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionLastPrice
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionPriceChange
import jp.ne.alravel.varadero.extensions.rx.code
import jp.ne.alravel.varadero.extensions.rx.priceLastTimeFormat
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.extensions.rx.visibleForDelisting
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.stockQuote
import jp.ne.alravel.varadero.models.stockQuoteBuySellType
import jp.ne.alravel.varadero.models.stockQuoteQuoteType
import jp.ne.alravel.varadero.models.extensions.exRightsType
import jp.ne.alravel.varadero.models.extensions.status
import jp.ne.alravel.varadero.view.components.PriceChangeTextView
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.ListShortcutIconMergeStyle
import jp.ne.alravel.varadero.view.components.ListShortcutIconStyleOf
import jp.ne.alravel.varadero.view.components.ListShortcutIconTapAreaStyle
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceLastBlink
import jp.ne.alravel.varadero.view.components.symbolprice.status
import com.jakewharton.rxbinding2.view.RxView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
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
import simplex.laguna.ui.views.RowContainer

/**
 * The stock information (price, timestamp etc) view.
 */
open class BaseStockInfoUI<T : BaseStockInfoViewModel> (
    vm: T,
    val listMode: Boolean,
    private val showQuoteType: Boolean
) : StockInfoBase<T>(vm) {

    /**
     * Receives the menu parameter when the shortcut tap area is tapped. While it is null, a tap
     * still builds the parameter, but nobody is told about it.
     */
    var shortcutMenuListener: ((ShortcutMenuParam) -> Unit)? = null

    /**
     * Turns the current stock and the anchor view into the menu parameter. Replace it before a tap
     * to change what the menu gets; the default passes ShortcutMenuParam.defaultActions.
     */
    var shortcutMenuParamFactory: (Stock, View) -> ShortcutMenuParam =
        defaultShortcutMenuParamFactory

    /**
     * Builds root, then row, then the symbol, price and right columns in that order, and attaches
     * root to the host. The bindings are subscribed during the build, so each one keeps running
     * until disposable is disposed.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val root = YogaLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().run { flattenAllowed = true }
        root.mergeStyle(null)

        // The root has a fixed 88 dp height; each column's SPACE_BETWEEN spreads its top and
        // bottom parts within that height.
        root.applyHeight(root.context.dip(88.0f))

        // When the quote type is shown, 4 dp comes off the side padding, giving VNViewStyle.margin
        // − 4 dp. The right side always gets this padding; the left side gets it only in list
        // mode.
        val marginDiff = if (showQuoteType) 4 else 0
        root.applyPaddingRight(root.context.dip(VNViewStyle.margin - marginDiff))
        if (listMode) {
            root.applyPaddingLeft(root.context.dip(VNViewStyle.margin - marginDiff))
        }

        val row = RowContainer(ViewBuilder.getContext(root))
        row.getYogaNode().run { flattenAllowed = true }
        row.mergeStyle(null)
        // The row grows inside the root, so the three columns get the height that the padding
        // leaves.
        row.setFlexGrow()

        // The symbol column is a fixed 115 dp wide. SPACE_BETWEEN pins the upper block to the top
        // and the lower block to the bottom, with 14 dp inset at each end.
        val symbolCol = YogaLayout(ViewBuilder.getContext(row))
        symbolCol.getYogaNode().run { flattenAllowed = true }
        symbolCol.mergeStyle(null)
        symbolCol.mergeStyleWith {
            width = it.dip(115.0f)
            paddingVertical = it.dip(14)
            justifyContent = YogaJustify.SPACE_BETWEEN
        }

        // Child order is vertical order, so the upper block must be added before the lower one.
        symbolCol.layoutSymbolAreaUpper()

        symbolCol.layoutSymbolAreaLower()
        ViewBuilder.addView(row, symbolCol)

        // The price column grows to fill the width left between the 115 dp symbol column and the
        // 88 dp right column.
        val priceCol = YogaLayout(ViewBuilder.getContext(row))
        priceCol.getYogaNode().run { flattenAllowed = true }
        priceCol.mergeStyle(null)
        priceCol.mergeStyleWith {
            flexGrow = 1.0f
            paddingRight = it.dip(16)
            paddingBottom = it.dip(12)
            justifyContent = YogaJustify.SPACE_BETWEEN
        }

        // The delay area grows, so the delay note stays at the top and the price row added by
        // layoutPriceCol is pushed to the bottom padding.
        val delayArea = YogaLayout(ViewBuilder.getContext(priceCol))
        delayArea.getYogaNode().run { flattenAllowed = true }
        delayArea.mergeStyle(null)
        delayArea.setFlexGrow()

        val labelStyle = LabelStyle.instance
        val style1 = styleOfAll(labelStyle.size8, null)
        val style2 = styleOfAll(labelStyle.size5, labelStyle.default, style1)
        val delayLabel = AppCompatTextView(ViewBuilder.getContext(delayArea))
        delayLabel.getYogaNode().run { flattenAllowed = true }
        delayLabel.mergeStyle(style2)
        delayLabel.isHorizontalScrollBarEnabled = false
        delayLabel.isVerticalScrollBarEnabled = false
        delayLabel.setText(R.string.component_symbol_info_view_delay)
        delayLabel.mergeStyleWith {
            trackTintColorAttr = R.attr.lg_color_text_light
            gravity = Gravity.END
        }
        // The delay note is shown or hidden by each isDelayed emission.
        vm.isDelayed
            .subscribe(delayLabel.yogaVisibility())
            .addTo(disposable)
        ViewBuilder.addView(delayArea, delayLabel)
        ViewBuilder.addView(priceCol, delayArea)

        priceCol.layoutPriceCol()
        ViewBuilder.addView(row, priceCol)

        // The right column is a fixed 88 dp wide. SPACE_BETWEEN keeps the 28 dp top block at the
        // top and the price change block at the bottom, 15 dp above the edge.
        val rightCol = YogaLayout(ViewBuilder.getContext(row))
        rightCol.getYogaNode().run { flattenAllowed = true }
        rightCol.mergeStyle(null)
        rightCol.mergeStyleWith {
            paddingRight = it.dip(4)
            paddingBottom = it.dip(15)
            justifyContent = YogaJustify.SPACE_BETWEEN
            width = rightCol.context.dip(88.0f)
        }

        rightCol.layoutRightCol()
        ViewBuilder.addView(row, rightCol)
        ViewBuilder.addView(root, row)

        // Only outside list mode is the tap area added, as the root's last child after the row.
        if (!listMode)
            root.layoutListShortcutIconTapArea()

        ViewBuilder.addView(ui, root)
        return root
    }

    /**
     * Adds a tap area holding a 1 × 10 dp absolute-positioned anchor view. A tap turns the current
     * stock and that anchor into a menu parameter and passes it to shortcutMenuListener. The
     * offsets move the anchor away from the area's centre, in pixels.
     */
    fun ViewGroup.layoutListShortcutIconTapArea(
        tapAreaOffsetX: Int = context.dip(-7),
        tapAreaOffsetY: Int = context.dip(-8)
    ) {
        // The area is sized by ListShortcutIconTapAreaStyle with 50 and 44, the same figures the
        // anchor's centre is worked out from below.
        val tapArea = YogaLayout(ViewBuilder.getContext(this))
        tapArea.getYogaNode().run { flattenAllowed = true }
        tapArea.mergeStyle(null)
        tapArea.mergeStyleWith(ListShortcutIconTapAreaStyle(50, 44))

        // anchor the shortcut menu is shown at
        val anchor = YogaLayout(ViewBuilder.getContext(tapArea))
        anchor.getYogaNode().run { flattenAllowed = true }
        anchor.mergeStyle(null)
        anchor.mergeStyleWith {
            height = it.dip(10)
            width = it.dip(1)
            positionType = YogaPositionType.ABSOLUTE
            // 50 and 44 must stay equal to the sizes passed to ListShortcutIconTapAreaStyle, or
            // the anchor is no longer placed relative to the centre. At density 2 with the default
            // offsets: left = 100/2 − 14 = 36 px and top = 88/2 − 16 = 28 px. Integer division
            // drops the half pixel for odd sizes.
            left = it.dip(50) / 2 + tapAreaOffsetX
            top = it.dip(44) / 2 + tapAreaOffsetY
        }
        ViewBuilder.addView(tapArea, anchor)

        // This uses the same visibleForDelisting stream that drives the shortcut icon in
        // layoutRightCol, so the tap area and the icon show and hide together. RxBinding's
        // visibility() uses GONE when the value is false.
        vm.stock
            .visibleForDelisting
            .subscribe(tapArea.visibility())
            .addTo(disposable)

        // The anchor added above is child 0, so it is found here. The tap area is attached to the
        // parent only inside this branch.
        val anchorView = if (tapArea.childCount - 1 >= 0) tapArea.getChildAt(0) else null
        if (anchorView != null) {
            tapArea.exclusiveOnClick {
                // The stock is read at tap time; if vm.stock holds no value, the tap does nothing.
                vm.stock.evaluateValue().value?.let { stock ->
                    val param = shortcutMenuParamFactory(stock, anchorView)
                    shortcutMenuListener?.invoke(param)
                }
            }
            ViewBuilder.addView(this, tapArea)
        }
    }

    /**
     * Builds the lower symbol block: a row with code and market name, then a third line. In list
     * mode or when disabled, that line is the quote type, and only if showQuoteType is set;
     * otherwise it is the last price time. For example, disabled = true with showQuoteType = false
     * adds no third line. The method is open so subclasses can replace it.
     */
    open fun ViewManager.layoutSymbolAreaLower(disabled: Boolean = false) {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().run { flattenAllowed = true }
        container.mergeStyle(null)

        val row = RowContainer(ViewBuilder.getContext(container))
        row.getYogaNode().run { flattenAllowed = true }
        row.mergeStyle(null)

        val labelStyle = LabelStyle.instance
        val style = styleOfAll(labelStyle.size8, null)
        val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, style)
        val codeLabel = AppCompatTextView(ViewBuilder.getContext(row))
        codeLabel.getYogaNode().run { flattenAllowed = true }
        codeLabel.mergeStyle(labelRuleStyle)
        codeLabel.isHorizontalScrollBarEnabled = false
        codeLabel.isVerticalScrollBarEnabled = false
        codeLabel.mergeStyleWith { gravity = Gravity.BOTTOM }

        // Code and market name both follow vm.stock, so each new stock value updates both labels.
        vm.stock.code()
            .mapDefault()
            .subscribe(codeLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(row, codeLabel)

        val style2 = styleOfAll(labelStyle.size8, null)
        val labelRuleStyle2 = styleOfAll(labelStyle.size5, labelStyle.default, style2)
        val marketLabel = AppCompatTextView(ViewBuilder.getContext(row))
        marketLabel.getYogaNode().run { flattenAllowed = true }
        marketLabel.mergeStyle(labelRuleStyle2)
        marketLabel.isHorizontalScrollBarEnabled = false
        marketLabel.isVerticalScrollBarEnabled = false
        // An 8 dp gap separates the market name from the code.
        marketLabel.applyMarginLeft(marketLabel.context.dip(8))
        marketLabel.mergeStyleWith { gravity = Gravity.BOTTOM }

        vm.stock
            .primaryMarkedStockExchangeName()
            .mapDefault()
            .subscribe(marketLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(row, marketLabel)
        ViewBuilder.addView(container, row)

        if (listMode || disabled) {
            if (showQuoteType)
                container.layoutQuoteType()
        } else {
            val timeStyle = styleOfAll(labelStyle.size8, null)
            val timeRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, timeStyle)
            val timeLabel = AppCompatTextView(ViewBuilder.getContext(container))
            timeLabel.getYogaNode().run { flattenAllowed = true }
            timeLabel.mergeStyle(timeRuleStyle)
            timeLabel.isHorizontalScrollBarEnabled = false
            timeLabel.isVerticalScrollBarEnabled = false
            // This time label appears only outside list mode; in list mode layoutRightCol shows
            // the time in the right column instead.
            vm.price
                .priceLastTimeFormat()
                .subscribe(timeLabel.text())
                .addTo(disposable)
            ViewBuilder.addView(container, timeLabel)
        }
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds a horizontal, vertically centred row with the display name and a favourite icon
     * beside it. Clicking the icon feeds vm.stock.someValue() back into vm.stock, so every binding
     * built on vm.stock gets a new emission.
     */
    fun ViewManager.layoutSymbolAreaUpper() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().run {
            flattenAllowed = true
        }
        container.mergeStyle(null)
        container.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            flexDirection = YogaFlexDirection.ROW
        }

        val labelStyle = LabelStyle.instance
        val style = styleOfAll(labelStyle.size6, labelStyle.fontBold)
        val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, style)
        val nameLabel = AppCompatTextView(ViewBuilder.getContext(container))
        nameLabel.getYogaNode().run { flattenAllowed = true }
        nameLabel.mergeStyle(labelRuleStyle)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false

        // The display-name stream needs a Context, which is taken from the label it fills.
        vm.getStockDisplayName(nameLabel.context)
            .subscribe(nameLabel.textWithLayout())
            .addTo(disposable)

        nameLabel.applyMarginRight(nameLabel.context.dip(2))
        ViewBuilder.addView(container, nameLabel)

        // The icon name is wrapped in braces for setIconicsText, which draws the matching font
        // glyph.
        val buttonIconText = VaraderoFontIcons.Icon.VR_FAVORITE.name
        val buttonStyle = styleOfAll(labelStyle.size5, labelStyle.default, null)
        val favoriteButton = AppCompatTextView(ViewBuilder.getContext(container))
        favoriteButton.getYogaNode().run { flattenAllowed = true }
        favoriteButton.mergeStyle(buttonStyle)
        favoriteButton.isHorizontalScrollBarEnabled = false
        favoriteButton.isVerticalScrollBarEnabled = false
        // The icon is tinted with the theme's primary colour.
        favoriteButton.applyTextColor(favoriteButton.context.getColorFromTheme(R.attr.lg_color_primary))
        RxView.clicks(favoriteButton).subscribe {
            vm.stock.onNext(vm.stock.someValue())  // re-trigger
        }.addTo(disposable)
        ViewBuilder.addView(container, favoriteButton)
        favoriteButton.setIconicsText("""{$buttonIconText}""")
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds a right-aligned, growing row with one label. The label shows the quote type text, takes
     * its colour from the buy or sell side, and stays invisible while the price has no stock
     * quote.
     */
    fun ViewManager.layoutQuoteType() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().run {
            flattenAllowed = true
        }

        row.mergeStyle(null)

        row.setFlexGrow()
        row.mergeStyleWith { justifyContent = YogaJustify.FLEX_END }

        val labelStyle = LabelStyle.instance
        val style = styleOfAll(labelStyle.size8, null)
        val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, style)
        val quoteLabel = AppCompatTextView(ViewBuilder.getContext(row))
        quoteLabel.getYogaNode().run { flattenAllowed = true }
        quoteLabel.mergeStyle(labelRuleStyle)
        quoteLabel.isHorizontalScrollBarEnabled = false
        quoteLabel.isVerticalScrollBarEnabled = false

        // SPECIAL and CONTINUOUS map to their strings; any other value, including none, gives
        // empty text.
        vm.price.stockQuoteQuoteType()
            .map {
                when (it.value) {
                    QuoteType.SPECIAL -> quoteLabel.context.getString(R.string.component_stock_info_view_quote_type_special)
                    QuoteType.CONTINUOUS -> quoteLabel.context.getString(R.string.component_stock_info_view_quote_type_continuous)
                    else -> ""
                }
            }
            .subscribe(quoteLabel.textWithLayout())
            .addTo(disposable)

        // SELL and BUY pick the board sign colours; any other value, including none, falls back to
        // the normal text colour.
        vm.price.stockQuoteBuySellType()
            .map {
                quoteLabel.context.getColorFromTheme(
                    when (it.value) {
                        BuySellType.SELL -> R.attr.lg_color_chart_board_sign_of_selling
                        BuySellType.BUY -> R.attr.lg_color_chart_board_sign_of_buying
                        else -> R.attr.lg_color_text
                    }
                )
            }
            .subscribe(quoteLabel.color())
            .addTo(disposable)

        // Here RxBinding uses INVISIBLE rather than GONE, so the label keeps its space while the
        // quote is missing.
        vm.price
            .stockQuote()
            .map { it.value != null }
            .subscribe(quoteLabel.visibility(View.INVISIBLE))
            .addTo(disposable)
        ViewBuilder.addView(row, quoteLabel)
        ViewBuilder.addView(this, row)
    }

    /**
     * Stacks the price change above the change ratio. Both are aligned right and bottom, bold
     * numeric, and auto-resize to fit the 88 dp right column. The change binding also reads
     * vm.stock; the ratio binding uses only the price.
     */
    fun ViewManager.layoutPriceChange() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().run { flattenAllowed = true }
        container.mergeStyle(null)

        val labelStyle = LabelStyle.instance
        val base = labelStyle.number.merge(labelStyle.fontNumericBold)

        val changeLabel = AppCompatTextView(ViewBuilder.getContext(container))
        changeLabel.getYogaNode().run { flattenAllowed = true }
        changeLabel.mergeStyle(styleOfAll(labelStyle.size5, labelStyle.default, styleOfAll(labelStyle.size7, base)))
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        changeLabel.mergeStyleWith {
            gravity = Gravity.END or Gravity.BOTTOM
        }
        changeLabel.setAutoResizeEnable(true)
        vm.price.bindVariableFractionPriceChange(changeLabel, vm.stock).addTo(disposable)
        ViewBuilder.addView(container, changeLabel)

        val ratioLabel = AppCompatTextView(ViewBuilder.getContext(container))
        ratioLabel.getYogaNode().run { flattenAllowed = true }
        ratioLabel.mergeStyle(styleOfAll(labelStyle.size5, labelStyle.default, styleOfAll(labelStyle.size7, labelStyle.number.merge(labelStyle.fontNumericBold))))
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.mergeStyleWith {
            gravity = Gravity.END or Gravity.BOTTOM
        }
        ratioLabel.setAutoResizeEnable(true)
        vm.price.bindPriceChangeRatio(ratioLabel).addTo(disposable)
        ViewBuilder.addView(container, ratioLabel)
        ViewBuilder.addView(this, container)
    }

    /**
     * Builds the bottom price row. The last price sits on the left, and a narrow area to its right
     * holds the ex-rights flag above the change mark; the row aligns its children to the bottom.
     */
    fun ViewManager.layoutPriceCol() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().run { flattenAllowed = true }
        container.mergeStyle(null)
        container.mergeStyleWith {
            alignItems = YogaAlign.FLEX_END
            flexDirection = YogaFlexDirection.ROW
        }

        val labelStyle = LabelStyle.instance
        val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, styleOfAll(labelStyle.size2, labelStyle.number.merge(labelStyle.fontBold)))
        val priceLabel = AppCompatTextView(ViewBuilder.getContext(container))
        priceLabel.getYogaNode().run { flattenAllowed = true }
        priceLabel.mergeStyle(labelRuleStyle)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.mergeStyleWith {
            // flexBasis 0 together with flexGrow gives the price exactly the width the ex-rights
            // area leaves. Auto-resize then shrinks long prices rather than letting them push that
            // area out.
            flexBasis = 0f
        }
        priceLabel.setFlexGrow()
        priceLabel.applyMarginRight(priceLabel.context.dip(2))
        priceLabel.applyTextColor(priceLabel.context.getColorFromTheme(R.attr.lg_color_text))
        priceLabel.setAutoResizeEnable(true)

        vm.price
            .bindVariableFractionLastPrice(priceLabel, vm.stock)
            .addTo(disposable)

        // Price updates make the label blink; this runs separately from the value binding above.
        vm.priceUpdate
            .bindPriceLastBlink(priceLabel)
            .addTo(disposable)
        ViewBuilder.addView(container, priceLabel)

        val exRightsArea = YogaLayout(ViewBuilder.getContext(container))
        exRightsArea.getYogaNode().run { flattenAllowed = true }
        exRightsArea.mergeStyle(null)
        // End justification puts the flag and change mark at the bottom of the area, 5 dp up.
        exRightsArea.getYogaNode().justifyContent = YogaJustify.FLEX_END
        exRightsArea.applyPaddingBottom(exRightsArea.context.dip(5))

        val exRightsStyle = styleOfAll(labelStyle.size8, null)
        val exRightsRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, exRightsStyle)

        val exRightsLabel = AppCompatTextView(ViewBuilder.getContext(exRightsArea))
        exRightsLabel.getYogaNode().run { flattenAllowed = true }
        exRightsLabel.mergeStyle(exRightsRuleStyle)
        exRightsLabel.isHorizontalScrollBarEnabled = false
        exRightsLabel.isVerticalScrollBarEnabled = false
        exRightsLabel.mergeStyleWith {
            width = it.dip(20)
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            height = it.dip(16.5f)
            trackTintColorAttr = R.attr.lg_color_text_light
        }

        // The ex-rights type is formatted through enumFormat with the key "flag". With no value
        // the label gets empty text and keeps its fixed 20 × 16.5 dp box.
        val exRightsTypeName = vm
            .price
            .exRightsType
            .enumFormat(exRightsLabel.context, "flag")
            .mapDefault("")

        exRightsTypeName.subscribe(exRightsLabel.text()).addTo(disposable)
        ViewBuilder.addView(exRightsArea, exRightsLabel)

        val changeMark = PriceChangeTextView(ViewBuilder.getContext(exRightsArea))
        changeMark.getYogaNode().run { flattenAllowed = true }
        changeMark.mergeStyle(null)
        // In list mode each price update's status drives the change mark; in other modes the
        // price's own status does.
        when (listMode) {
            true -> vm.priceUpdate.status()
            else -> vm.price.status
        }.bindTo(changeMark.vm.status).addTo(disposable)
        ViewBuilder.addView(exRightsArea, changeMark)
        ViewBuilder.addView(container, exRightsArea)
        ViewBuilder.addView(this, container)
    }

    /**
     * Adds a 28 dp top block, which is the shortcut icon outside list mode or the last price time
     * in list mode. It then appends the price change block to the same parent. Both branches
     * assign view and subscription, so the shared tail adds and disposes them the same way.
     */
    fun ViewManager.layoutRightCol() {
        val container = YogaLayout(ViewBuilder.getContext(this))
        container.getYogaNode().run { flattenAllowed = true }
        container.mergeStyle(null)
        container.mergeStyleWith { height = it.dip(28) }

        val view: View
        val subscription: Disposable

        if (!listMode) {
            container.mergeStyleWith { alignItems = YogaAlign.FLEX_END }

            val iconArea = YogaLayout(ViewBuilder.getContext(container))
            view = iconArea
            iconArea.getYogaNode().run { flattenAllowed = true }
            iconArea.mergeStyle(null)
            iconArea.mergeStyleWith(ListShortcutIconMergeStyle)

            val iconIcon = VaraderoFontIcons.Icon.VR_SHORTCUT.name
            val iconRuleStyle = styleOf(ListShortcutIconStyleOf)
            val labelStyle = LabelStyle.instance
            val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, iconRuleStyle)

            val iconLabel = AppCompatTextView(ViewBuilder.getContext(iconArea))
            iconLabel.getYogaNode().run { flattenAllowed = true }
            iconLabel.mergeStyle(labelRuleStyle)
            iconLabel.isHorizontalScrollBarEnabled = false
            iconLabel.isVerticalScrollBarEnabled = false
            ViewBuilder.addView(iconArea, iconLabel)
            iconLabel.setIconicsText("""{$iconIcon}""")

            // This is the same stream as the tap area's, so the icon and its tap area appear and
            // disappear together.
            subscription = vm.stock
                .visibleForDelisting
                .subscribe(iconArea.visibility())
        } else {
            container.mergeStyleWith {
                justifyContent = YogaJustify.FLEX_END
            }

            val labelStyle = LabelStyle.instance
            val style = styleOfAll(labelStyle.size8, null)
            val labelRuleStyle = styleOfAll(labelStyle.size5, labelStyle.default, style)
            val timeLabel = AppCompatTextView(ViewBuilder.getContext(container))
            view = timeLabel
            timeLabel.getYogaNode().run { flattenAllowed = true }
            timeLabel.mergeStyle(labelRuleStyle)
            timeLabel.isHorizontalScrollBarEnabled = false
            timeLabel.isVerticalScrollBarEnabled = false

            timeLabel.mergeStyleWith { gravity = Gravity.END or Gravity.BOTTOM }

            subscription = vm
                .price
                .priceLastTimeFormat()
                .subscribe(timeLabel.text())
        }

        subscription.addTo(disposable)
        ViewBuilder.addView(container, view)
        ViewBuilder.addView(this, container)

        // This is called on this, not on container, so the change block becomes the right column's
        // second child and SPACE_BETWEEN sends it to the bottom.
        this.layoutPriceChange()
    }

    companion object {
        /**
         * The default factory passes the stock, ShortcutMenuParam.defaultActions and the anchor
         * view straight through.
         */
        private val defaultShortcutMenuParamFactory : (Stock, View) -> ShortcutMenuParam =
            { symbol: Stock, view: View ->  ShortcutMenuParam(symbol, ShortcutMenuParam.defaultActions, view) }
    }
}
