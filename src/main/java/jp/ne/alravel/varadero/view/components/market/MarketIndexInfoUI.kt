/*
 * Builds the market index info row: a fixed-width name column and a price column that takes up the
 * rest of the width. The name comes from the view model's country name stream. The price comes
 * from the general price stream and blinks on each update. Every subscription is added to
 * `disposable`, so all of them are released together.
 */
package jp.ne.alravel.varadero.view.components.market

import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.text
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.bindPrice
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceLastBlink
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyFlexGrow
import simplex.laguna.ui.extensions.applyFlexShrink
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.autoFitText
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode

class MarketIndexInfoUI(vm: MarketIndexInfoViewModel) :
    MarketSymbolInfoUI<MarketIndexInfoViewModel>(vm) {

    override fun ViewManager.layoutContent() {
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.setStyleRule(null)
        // Aligns both columns to the top, so a wrapped name and a one-line price start at the same
        // height.
        row.mergeStyle {
            alignItems(YogaAlign.FLEX_START)
        }

        // Fixed-width column holding the index name
        val nameContainer = YogaLayout(ViewBuilder.getContext(row))
        nameContainer.getYogaNode().flattenAllowed = true
        nameContainer.setStyleRule(null)
        nameContainer.applyWidth(nameContainer.context.dip(70))
        // The 70dp column may shrink when the row is narrower than the name and price together.
        nameContainer.applyFlexShrink()

        val nameRule = styleOfAll(LabelStyle.base, LabelStyle.default, styleOfAll(LabelStyle.size7, null))
        val nameLabel: TextView = AppCompatTextView(ViewBuilder.getContext(nameContainer))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.setStyleRule(nameRule)
        nameLabel.isHorizontalScrollBarEnabled = false
        nameLabel.isVerticalScrollBarEnabled = false
        nameLabel.autoFitText(true)
        // An empty country name value is shown as blank text instead of leaving the label stale.
        vm.countryName.mapDefault("").subscribe(nameLabel.text()).addTo(disposable)
        ViewBuilder.addView(nameContainer, nameLabel)
        ViewBuilder.addView(row, nameContainer)

        // Remaining space holds the price
        val priceContainer = YogaLayout(ViewBuilder.getContext(row))
        priceContainer.getYogaNode().flattenAllowed = true
        priceContainer.setStyleRule(null)
        // Takes all remaining width after the name column, with a 2dp gap on the right.
        priceContainer.applyFlexGrow()
        priceContainer.applyPaddingRight(priceContainer.context.dip(2))

        val priceRule = styleOfAll(LabelStyle.base, LabelStyle.default,
            styleOfAll(LabelStyle.small, LabelStyle.numeric.merge(LabelStyle.bold)))
        val priceLabel: TextView = AppCompatTextView(ViewBuilder.getContext(priceContainer))
        priceLabel.getYogaNode().flattenAllowed = true
        priceLabel.setStyleRule(priceRule)
        priceLabel.isHorizontalScrollBarEnabled = false
        priceLabel.isVerticalScrollBarEnabled = false
        priceLabel.applyTextColor(priceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text))
        // Bound to the unnarrowed price stream, unlike the FX row, so any price type reaches this
        // label.
        vm.priceSubject.bindPrice(priceLabel, vm.symbolSubject).addTo(disposable)
        // Blinks on the last price, using the theme's primary text colour.
        vm.priceUpdateSubject.bindPriceLastBlink(priceLabel,
            priceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text)).addTo(disposable)
        ViewBuilder.addView(priceContainer, priceLabel)
        ViewBuilder.addView(row, priceContainer)

        // The row is added to the host only after both columns are filled.
        ViewBuilder.addView(this, row)
    }
}
