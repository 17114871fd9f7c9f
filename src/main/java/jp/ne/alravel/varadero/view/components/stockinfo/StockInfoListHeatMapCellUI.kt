/*
 * Builds a fixed-height heat-map cell for a stock list out of nested Yoga flex containers and text
 * views. It also binds each view to a reactive stream from the view model, so the displayed values
 * follow its emissions. createView builds a root whose background color comes from the price
 * change ratio, then a content container with three rows: name and exchange, last price with a
 * change indicator, and a flag with price change and change ratio. Each child is created from its
 * parent's context and attached with ViewBuilder.addView, and the root is added to the host last.
 * Every subscription goes into the inherited disposable, which holds them for as long as it is
 * kept.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyBackgroundColor
import jp.ne.alravel.varadero.extensions.rx.bindPriceChangeRatio
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionLastPrice
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionPriceChange
import jp.ne.alravel.varadero.extensions.rx.heatMapColor
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.models.extensions.changeRatio
import jp.ne.alravel.varadero.models.extensions.exRightsType
import jp.ne.alravel.varadero.models.extensions.status
import jp.ne.alravel.varadero.view.components.PriceChangeTextView
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.colorFromTheme
import simplex.laguna.ui.extensions.flexGrow
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

/**
 * Takes a StockInfoTabViewModel, creating a fresh one by default, and passes it to StockInfoBase,
 * which supplies the vm and disposable used below.
 */
class StockInfoListHeatMapCellUI(vm: StockInfoTabViewModel = StockInfoTabViewModel()) :
    StockInfoBase<StockInfoTabViewModel>(vm) {

    /**
     * Builds the whole tree in one pass and returns its root; every call creates new views and
     * adds more subscriptions to the same disposable.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {
        val root = YogaLayout(ViewBuilder.getContext(ui))
        // Every node in the cell follows the same pattern: create it from the parent's context,
        // set flattenAllowed on its Yoga node, apply a style rule, then size it.
        getYogaNode(root).flattenAllowed = true
        // Containers get a null style rule; only the text views get merged LabelStyle rules.
        root.applyStyleRule(null)
        root.flexGrow()
        root.applyStyle {
            // 64 dip of height minus 5 dip of vertical padding on each side leaves 54 dip for the
            // content container.
            setHeight(it.dip(64))
            setPaddingHorizontal(it.dip(5))
            setPaddingVertical(it.dip(5))
        }

        // background follows the change ratio
        vm.price
                .changeRatio()
                .heatMapColor()
                .subscribe { root.applyBackgroundColor(root.context.colorFromTheme(it)) }
                .addTo(disposable)

        // Wraps the three rows; flexGrow lets it take the space left inside the root's padding.
        val content = YogaLayout(ViewBuilder.getContext(root))
        getYogaNode(content).flattenAllowed = true
        content.applyStyleRule(null)
        content.flexGrow()

        // Row 1
        val nameRow = RowContainer(ViewBuilder.getContext(content))
        getYogaNode(nameRow).flattenAllowed = true
        nameRow.applyStyleRule(null)
        // The name row has a fixed 15 dip height, the same as the flag row.
        nameRow.applyStyle {
            setHeight(it.dip(15))
        }

        // The same LabelStyle merge is repeated for the exchange name and the flag label.
        val priceNameStyle = mergeStyle(LabelStyle.size5, LabelStyle.default, mergeStyle(LabelStyle.size8, null))

        val priceName = AppCompatTextView(ViewBuilder.getContext(nameRow))
        getYogaNode(priceName).flattenAllowed = true
        priceName.applyStyleRule(priceNameStyle)
        priceName.isHorizontalScrollBarEnabled = false
        priceName.isVerticalScrollBarEnabled = false
        priceName.applyStyle {
            setGravity(Gravity.BOTTOM)
            // includeFontPadding is set on the view itself inside the style block, not through the
            // style builder.
            priceName.includeFontPadding = false
            setFontSize(priceName.context.dip(12))
        }
        // A fixed 65 dip width for the name leaves the rest of the row to the exchange column.
        priceName.applyWidth(priceName.context.dip(65))
        priceName.setAutoResizeEnable(true)

        // The display-name stream needs a context, so it is requested with this label's context;
        // each emission is written through the rxbinding text consumer.
        vm
                .getStockDisplayName(priceName.context)
                .subscribe(priceName.text())
                .addTo(disposable)
        ViewBuilder.addView(nameRow, priceName)

        val marketColumn = ColumnView(ViewBuilder.getContext(nameRow))
        getYogaNode(marketColumn).flattenAllowed = true
        marketColumn.applyStyleRule(null)
        marketColumn.applyStyle {
            // FLEX_END places the exchange column at the end of the row's cross axis, matching the
            // BOTTOM gravity of both labels in this row.
            setAlignSelf(YogaAlign.FLEX_END)
        }

        val marketNameStyle = mergeStyle(LabelStyle.size5, LabelStyle.default, mergeStyle(LabelStyle.size8, null))

        val marketName = AppCompatTextView(ViewBuilder.getContext(marketColumn))
        getYogaNode(marketName).flattenAllowed = true
        marketName.applyStyleRule(marketNameStyle)
        marketName.isHorizontalScrollBarEnabled = false
        marketName.isVerticalScrollBarEnabled = false
        marketName.applyStyle {
            setGravity(Gravity.BOTTOM or Gravity.END)
            marketName.includeFontPadding = false
            setFontSize(marketName.context.dip(11))
        }
        marketName.includeFontPadding = false
        marketName.setAutoResizeEnable(true)

        // The exchange name comes from the stock stream, not the price stream, so it changes only
        // when vm.stock emits.
        vm
                .stock
                .primaryMarkedStockExchangeName()
                .mapDefault()
                .subscribe(marketName.text())
                .addTo(disposable)
        // Children are attached bottom-up, and each row is added to content before the next one is
        // built, so the rows appear in the order name, price, flag.
        ViewBuilder.addView(marketColumn, marketName)
        ViewBuilder.addView(nameRow, marketColumn)
        ViewBuilder.addView(content, nameRow)

        // Row 2
        val priceRow = RowContainer(ViewBuilder.getContext(content))
        getYogaNode(priceRow).flattenAllowed = true
        priceRow.applyStyleRule(null)
        // The price row grows into any spare height, and centering its items vertically lines up
        // the price with the change indicator.
        priceRow.flexGrow()
        getYogaNode(priceRow).setAlignItems(YogaAlign.CENTER)
        priceRow.applyStyle {
            setHeight(it.dip(25))
        }

        val priceColumn = ColumnView(ViewBuilder.getContext(priceRow))
        getYogaNode(priceColumn).flattenAllowed = true
        priceColumn.applyStyleRule(null)

        // Only the last price gets the bold number style; the smaller labels use the plain number
        // style or no number style.
        val priceStyle = mergeStyle(
                LabelStyle.size5,
                LabelStyle.default,
                mergeStyle(LabelStyle.size6, LabelStyle.number.merge(LabelStyle.fontBold))
        )

        val lastPrice = AppCompatTextView(ViewBuilder.getContext(priceColumn))
        getYogaNode(lastPrice).flattenAllowed = true
        lastPrice.applyStyleRule(priceStyle)
        lastPrice.isHorizontalScrollBarEnabled = false
        lastPrice.isVerticalScrollBarEnabled = false
        lastPrice.applyStyle {
            lastPrice.includeFontPadding = false
        }
        lastPrice.setAutoResizeEnable(true)

        // Takes the stock stream together with the price, so the price formatting can depend on
        // both; the call binds straight to the view and returns the subscription.
        vm
                .price
                .bindVariableFractionLastPrice(lastPrice, vm.stock)
                .addTo(disposable)
        ViewBuilder.addView(priceColumn, lastPrice)
        ViewBuilder.addView(priceRow, priceColumn)

        // Gives the indicator a 15 dip width and a 5 dip gap from the price; the price column
        // takes the rest of the row.
        val priceChangeStyle = styleOf {
            setMarginLeft(priceRow.context.dip(5))
            setFontSize(priceRow.context.dip(13))
            setGravity(Gravity.CENTER_VERTICAL)
            setWidth(priceRow.context.dip(15.0f))
        }

        // The indicator has its own view model, so the price status stream is piped into its
        // status with bindTo and is not set directly.
        val priceChangeTextView = PriceChangeTextView(ViewBuilder.getContext(priceRow))
        getYogaNode(priceChangeTextView).flattenAllowed = true
        priceChangeTextView.applyStyleRule(priceChangeStyle)

        vm
                .price
                .status
                .bindTo(priceChangeTextView.vm.status)
                .addTo(disposable)
        ViewBuilder.addView(priceRow, priceChangeTextView)
        ViewBuilder.addView(content, priceRow)

        // Row 3
        val flagRow = RowContainer(ViewBuilder.getContext(content))
        getYogaNode(flagRow).flattenAllowed = true
        flagRow.applyStyleRule(null)
        // 15 dip, matching the name row.
        flagRow.applyStyle {
            setHeight(flagRow.context.dip(15))
        }

        val flagStyle = mergeStyle(LabelStyle.size5, LabelStyle.default, mergeStyle(LabelStyle.size8, null))

        val flagLabel = AppCompatTextView(ViewBuilder.getContext(flagRow))
        getYogaNode(flagLabel).flattenAllowed = true
        flagLabel.applyStyleRule(flagStyle)
        flagLabel.isHorizontalScrollBarEnabled = false
        flagLabel.isVerticalScrollBarEnabled = false
        flagLabel.applyStyle {
            // The flag takes a narrow 9 dip slot at the start of the row and uses the light text
            // color attribute.
            setWidth(it.dip(9))
            setTextColorAttr(R.attr.lg_color_text_light)
            setGravity(Gravity.TOP)
            flagLabel.includeFontPadding = false
            setFontSize(flagLabel.context.dip(12))
        }

        // The ex-rights type is turned into text by enumFormat using the "flag" key, and
        // mapDefault("") falls back to an empty string.
        vm
                .price
                .exRightsType
                .enumFormat(flagLabel.context, "flag")
                .mapDefault("")
                .subscribe(flagLabel.text())
                .addTo(disposable)
        ViewBuilder.addView(flagRow, flagLabel)

        // price change
        val changeColumn = ColumnView(ViewBuilder.getContext(flagRow))
        getYogaNode(changeColumn).flattenAllowed = true
        changeColumn.applyStyleRule(null)
        // The flag label keeps its 9 dip, and the change and ratio columns share the rest of the
        // width in a 2 to 2.8 ratio; with 100 dip free, the change gets about 41.7 dip and the
        // ratio about 58.3 dip.
        changeColumn.setFlexGrow(2.0f)

        val baseStyle = mergeStyle(
                LabelStyle.size5,
                LabelStyle.default,
                mergeStyle(LabelStyle.size8, LabelStyle.number.merge(null))
        )

        val priceChange = AppCompatTextView(ViewBuilder.getContext(changeColumn))
        getYogaNode(priceChange).flattenAllowed = true
        priceChange.applyStyleRule(baseStyle)
        priceChange.isHorizontalScrollBarEnabled = false
        priceChange.isVerticalScrollBarEnabled = false
        priceChange.applyStyle {
            setGravity(Gravity.TOP or Gravity.END)
            priceChange.includeFontPadding = false
            setFontSize(priceChange.context.dip(12))
        }
        priceChange.setAutoResizeEnable(true)

        // Like the last price, the change is formatted using both the price and the stock streams.
        vm
                .price
                .bindVariableFractionPriceChange(priceChange, vm.stock)
                .addTo(disposable)
        ViewBuilder.addView(changeColumn, priceChange)
        ViewBuilder.addView(flagRow, changeColumn)

        // changeRatio
        val ratioColumn = ColumnView(ViewBuilder.getContext(flagRow))
        getYogaNode(ratioColumn).flattenAllowed = true
        ratioColumn.applyStyleRule(null)
        // The ratio column grows more (2.8) than the change column (2.0), so the ratio gets the
        // wider share of the row.
        ratioColumn.setFlexGrow(2.8f)

        val ratioStyle = mergeStyle(
                LabelStyle.size5,
                LabelStyle.default,
                mergeStyle(LabelStyle.size8, LabelStyle.number.merge(null))
        )

        val changeRatioLabel = AppCompatTextView(ViewBuilder.getContext(ratioColumn))
        getYogaNode(changeRatioLabel).flattenAllowed = true
        changeRatioLabel.applyStyleRule(ratioStyle)
        changeRatioLabel.isHorizontalScrollBarEnabled = false
        changeRatioLabel.isVerticalScrollBarEnabled = false
        changeRatioLabel.applyStyle {
            setGravity(Gravity.TOP or Gravity.END)
            changeRatioLabel.includeFontPadding = false
            setFontSize(changeRatioLabel.context.dip(12))
        }
        changeRatioLabel.setAutoResizeEnable(true)

        // The ratio binding uses only the price stream, unlike the price change binding above.
        vm.price.bindPriceChangeRatio(changeRatioLabel).addTo(disposable)
        ViewBuilder.addView(ratioColumn, changeRatioLabel)
        ViewBuilder.addView(flagRow, ratioColumn)
        ViewBuilder.addView(content, flagRow)

        // content is attached to root only after all three rows are complete, and root is attached
        // to the host last.
        ViewBuilder.addView(root, content)
        ViewBuilder.addView(ui, root)

        return root
    }
}
