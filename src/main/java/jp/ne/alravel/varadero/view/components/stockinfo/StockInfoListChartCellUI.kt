/*
 * Builds one 51dp-high list cell row for a stock from four containers placed left to right: a name
 * block, a price column with delay and flag labels, a price-change column, and a shortcut icon.
 * createView creates each container and has the ViewManager extension functions below fill it.
 * Each extension function builds its own subtree and appends it to its receiver as its last step,
 * so it has to be called on a container that already exists. Every Rx subscription made while
 * building goes into the inherited disposable. From then on, the view model's streams (stock,
 * price, isDelayed, priceUpdate) drive the cell's text, colour and visibility.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.bindPriceChangeRatio
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionLastPrice
import jp.ne.alravel.varadero.extensions.rx.bindVariableFractionPriceChange
import jp.ne.alravel.varadero.extensions.rx.visibleForDelisting
import jp.ne.alravel.varadero.models.extensions.exRightsType
import jp.ne.alravel.varadero.models.extensions.status
import jp.ne.alravel.varadero.view.components.PriceChangeTextView
import jp.ne.alravel.varadero.view.components.lgListShortcutIcon
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceLastBlink
import com.jakewharton.rxbinding2.view.RxView
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.style
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer

/**
 * The view model defaults to a fresh StockInfoTabViewModel, so a cell can be built without one
 * being passed in; both base-class flags are passed as false.
 */
class StockInfoListChartCellUI(vm: StockInfoTabViewModel = StockInfoTabViewModel()) : BaseStockInfoUI<StockInfoTabViewModel>(vm, false, false) {

    /**
     * The order of the ViewBuilder.addView calls on row sets the horizontal order of the areas.
     * The fixed widths used here are 105dp for the symbol area, 65dp for the change area, and 28dp
     * plus a 23dp left margin for the shortcut area. The price column gets no width.
     */
    override fun createView(ui: UiHost<out BaseLGView>): View {

        val row = RowContainer(ViewBuilder.getContext(ui))
        row.yogaNode.flattenAllowed = true
        row.applyStyle(null)
        row.style {
            height = row.context.dip(51)
        }

        val symbolArea = YogaLayout(ViewBuilder.getContext(row))
        symbolArea.yogaNode.flattenAllowed = true
        symbolArea.applyStyle(null)
        symbolArea.style {
            marginTop = it.dip(13)
            justifyContent = YogaJustify.SPACE_BETWEEN
            width = it.dip(105f)
        }
        // With Yoga's default column direction, SPACE_BETWEEN pins the upper name block to the top
        // of the 105dp area and the inherited lower block, added next, to its bottom.
        symbolArea.customLayoutSymbolAreaUpper()
        symbolArea.layoutSymbolAreaLower(true)
        ViewBuilder.addView(row, symbolArea)

        val priceColumn = ColumnView(ViewBuilder.getContext(row))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(null)
        priceColumn.customLayoutPriceCol()
        ViewBuilder.addView(row, priceColumn)

        val priceChangeArea = YogaLayout(ViewBuilder.getContext(row))
        priceChangeArea.yogaNode.flattenAllowed = true
        priceChangeArea.applyStyle(null)
        priceChangeArea.style {
            width = priceChangeArea.context.dip(65f)
        }
        priceChangeArea.customLayoutPriceChange()
        ViewBuilder.addView(row, priceChangeArea)

        val shortcutArea = YogaLayout(ViewBuilder.getContext(row))
        shortcutArea.yogaNode.flattenAllowed = true
        shortcutArea.applyStyle(null)
        shortcutArea.style {
            height = it.dip(28)
            width = it.dip(28)
            marginTop = it.dip(15)
            marginLeft = it.dip(23)

            alignItems = YogaAlign.CENTER
            justifyContent = YogaJustify.CENTER
        }
        // The delisting visibility is bound to the shortcut container, not to a single child view.
        shortcutArea.lgListShortcutIcon {
            // the whole icon container is hidden for delisted stocks
            vm.stock.visibleForDelisting
                .subscribe(visibility())
                .addTo(disposable)
        }
        ViewBuilder.addView(row, shortcutArea)

        // This is called on the row only after all four areas have been added. It passes -6dp for
        // both offsets.
        row.layoutListShortcutIconTapArea(row.context.dip(-6), row.context.dip(-6))

        // The row is attached to the host before it is returned, so callers get a view that is
        // already in the hierarchy.
        ViewBuilder.addView(ui, row)
        return row
    }

    /**
     * 名称/コード
     */
    fun ViewManager.customLayoutSymbolAreaUpper() {
        val symbolRow = YogaLayout(ViewBuilder.getContext(this))
        symbolRow.yogaNode.flattenAllowed = true
        symbolRow.applyStyle(null)
        symbolRow.style {
            alignItems = YogaAlign.CENTER
            flexDirection = YogaFlexDirection.ROW
        }

        // The name label's text and layout are both updated through textWithLayout whenever
        // getStockDisplayName emits for this label's context.
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(symbolRow))
        nameLabel.yogaNode.flattenAllowed = true
        nameLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default,
                    styleOfAll(LabelStyle.size7, LabelStyle.fontBold)
            )
        )
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false

        vm.getStockDisplayName(nameLabel.context)
            .subscribe(nameLabel.textWithLayout())
            .addTo(disposable)

        nameLabel.applyMarginRight(nameLabel.context.dip(2))
        ViewBuilder.addView(symbolRow, nameLabel)

        // The favorite icon exists only when listMode is false; list cells show just the name.
        if (!listMode) {
            // add favorite view
            val icon = VaraderoFontIcons.Icon.VR_FAVORITE.name
            val favoriteLabel: TextView = AppCompatTextView(ViewBuilder.getContext(symbolRow))
            favoriteLabel.yogaNode.flattenAllowed = true
            favoriteLabel.applyStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, null))
            favoriteLabel.isHorizontalScrollBarEnabled = false
            favoriteLabel.isVerticalScrollBarEnabled = false

            // The icon is tinted with the theme's primary colour, not the default label colour.
            favoriteLabel.applyTextColor(favoriteLabel.context.getColorFromTheme(R.attr.lg_color_primary))

            // Each tap feeds someValue(vm.stock) back into vm.stock itself. Every subscriber to
            // the stock stream, including this cell's own bindings, therefore gets a new emission
            // per tap.
            RxView.clicks(favoriteLabel).subscribe {
                vm.stock.onNext(someValue(vm.stock))
            }.addTo(disposable)

            ViewBuilder.addView(symbolRow, favoriteLabel)
            // The icon name is wrapped in braces, the token form that setIconicsText renders as a
            // font glyph. It is set after the label is added to symbolRow.
            favoriteLabel.setIconicsText("{$icon}")
        }
        ViewBuilder.addView(this, symbolRow)
    }

    /**
     * 価格/遅延
     */
    fun ViewManager.customLayoutPriceCol() {
        // The price row holds two parts: a column with the delay label above the price, and a
        // status area with the flag label above the price-change status.
        val priceRow = RowContainer(ViewBuilder.getContext(this))
        priceRow.yogaNode.flattenAllowed = true
        priceRow.applyStyle(null)

        val priceColumn = ColumnView(ViewBuilder.getContext(priceRow))
        priceColumn.yogaNode.flattenAllowed = true
        priceColumn.applyStyle(null)
        priceColumn.style {
            marginRight = it.dip(12)
            paddingTop = it.dip(8)
        }

        val delayLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceColumn))
        delayLabel.yogaNode.flattenAllowed = true
        delayLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        )
        delayLabel.isHorizontalScrollBarEnabled = false
        delayLabel.isVerticalScrollBarEnabled = false

        // The delay text is a fixed string resource; only its visibility changes at runtime.
        delayLabel.setText(R.string.component_symbol_info_view_delay)
        delayLabel.style {
            gravity = Gravity.END
            colorAttr = R.attr.lg_color_text_light
        }
        delayLabel.setAutoResizeEnable(true)

        // INVISIBLE rather than GONE keeps the delay label's height reserved. Because of this, the
        // price label below it does not jump when isDelayed flips.
        vm.isDelayed
            .map { if (it) View.VISIBLE else View.INVISIBLE }
            .subscribe(delayLabel::setVisibility)
            .addTo(disposable)
        ViewBuilder.addView(priceColumn, delayLabel)

        // 現値
        val priceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceColumn))
        priceLabel.yogaNode.flattenAllowed = true
        priceLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default,
                    styleOfAll(LabelStyle.size2, LabelStyle.fontNumeric.merge(LabelStyle.fontBold))
            )
        )
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        // Flex grow lets the price label take up the column's remaining height.
        priceLabel.setFlexGrow()

        priceLabel.style {
            // The -10dp top margin pulls the price up over the space the small delay label leaves.
            // Together with the column's 8dp top padding, this keeps the price inside the 51dp
            // row.
            marginTop = -priceLabel.context.dip(10)
        }
        priceLabel.setAutoResizeEnable(true)

        // The last price is formatted with vm.stock as a second input, so stock changes as well as
        // price changes can re-render it.
        vm.price.bindVariableFractionLastPrice(priceLabel, vm.stock).addTo(disposable)

        // Price updates drive a blink effect on the same label that shows the value.
        vm.priceUpdate.bindPriceLastBlink(priceLabel).addTo(disposable)
        ViewBuilder.addView(priceColumn, priceLabel)
        ViewBuilder.addView(priceRow, priceColumn)

        val statusArea = YogaLayout(ViewBuilder.getContext(priceRow))
        statusArea.yogaNode.flattenAllowed = true
        statusArea.applyStyle(null)

        val flagLabel: TextView = AppCompatTextView(ViewBuilder.getContext(statusArea))
        flagLabel.yogaNode.flattenAllowed = true
        flagLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        )
        flagLabel.isHorizontalScrollBarEnabled = false
        flagLabel.isVerticalScrollBarEnabled = false
        // A fixed 20x16.5dp box holds the flag. An empty or changing flag string therefore never
        // shifts the status view below it.
        flagLabel.style {
            width = it.dip(20)
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            height = it.dip(16.5f)
            marginTop = it.dip(8)
            marginBottom = it.dip(3)
            colorAttr = R.attr.lg_color_text_light
        }
        // The ex-rights type is turned into text with the "flag" format key for this context. It
        // falls back to an empty string through mapDefault, which clears the label.
        vm.price.exRightsType
            .enumFormat(flagLabel.context, "flag")
            .mapDefault("")
            .subscribe(flagLabel.text())
            .addTo(disposable)
        ViewBuilder.addView(statusArea, flagLabel)

        val priceChangeTextView = PriceChangeTextView(ViewBuilder.getContext(statusArea))
        priceChangeTextView.yogaNode.flattenAllowed = true
        priceChangeTextView.applyStyle(null)
        // The status is piped into the PriceChangeTextView's own view model instead of being set
        // on the view directly, so that view decides how to display it.
        vm.price.status
            .bindTo(priceChangeTextView.vm.status)
            .addTo(disposable)
        ViewBuilder.addView(statusArea, priceChangeTextView)
        ViewBuilder.addView(priceRow, statusArea)
        ViewBuilder.addView(this, priceRow)
    }

    /**
     * 前日比/前日比(%)
     */
    fun ViewManager.customLayoutPriceChange() {
        // The 16dp top margin is set through applyMarginTop instead of style. The two labels in
        // this column stack vertically.
        val changeColumn = YogaLayout(ViewBuilder.getContext(this))
        changeColumn.yogaNode.flattenAllowed = true
        changeColumn.applyStyle(null)
        changeColumn.applyMarginTop(changeColumn.context.dip(16))

        val changeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(changeColumn))
        changeLabel.yogaNode.flattenAllowed = true
        changeLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default,
                    styleOfAll(LabelStyle.size8, LabelStyle.fontNumeric.merge(LabelStyle.fontNormal))
            )
        )
        changeLabel.isHorizontalScrollBarEnabled = false
        changeLabel.isVerticalScrollBarEnabled = false
        // Bottom-end gravity right-aligns the change value against the bottom edge of its label.
        changeLabel.style {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        changeLabel.setAutoResizeEnable(true)

        // Like the last price, the change is formatted with vm.stock as an extra input. The ratio
        // binding below takes only the label.
        vm.price.bindVariableFractionPriceChange(changeLabel, vm.stock).addTo(disposable)
        ViewBuilder.addView(changeColumn, changeLabel)

        val ratioLabel: TextView = AppCompatTextView(ViewBuilder.getContext(changeColumn))
        ratioLabel.yogaNode.flattenAllowed = true
        ratioLabel.applyStyle(
            styleOfAll(LabelStyle.size5, LabelStyle.default,
                    styleOfAll(LabelStyle.size8, LabelStyle.fontNumeric.merge(LabelStyle.fontNormal))
            )
        )
        ratioLabel.isHorizontalScrollBarEnabled = false
        ratioLabel.isVerticalScrollBarEnabled = false
        ratioLabel.style {
            gravity = Gravity.BOTTOM or Gravity.END
        }
        ratioLabel.setAutoResizeEnable(true)

        // The ratio label shares the change label's style and gravity, so the two right-align in
        // one column.
        vm.price.bindPriceChangeRatio(ratioLabel).addTo(disposable)
        ViewBuilder.addView(changeColumn, ratioLabel)
        ViewBuilder.addView(this, changeColumn)
    }
}
