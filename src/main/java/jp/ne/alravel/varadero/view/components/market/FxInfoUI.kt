/*
 * Builds the FX market info row: a bid price, a fixed separator text and an ask price, packed to
 * the right end of the row. Both prices take their text from the view model's FX price stream and
 * blink on price updates. Every subscription is added to `disposable`, so all of them end together
 * with it. The slot under the change-info row is left empty.
 */
package jp.ne.alravel.varadero.view.components.market

import android.view.Gravity
import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaJustify
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.applyTextColor
import jp.ne.alravel.varadero.extensions.rx.bindAskPrice
import jp.ne.alravel.varadero.extensions.rx.bindBidPrice
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceAskBlink
import jp.ne.alravel.varadero.view.components.symbolprice.bindPriceBidBlink
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.autoFitText
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.style.merge
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.containers.getYogaNode

class FxInfoUI(vm: FxInfoViewModel) : MarketSymbolInfoUI<FxInfoViewModel>(vm) {
    override fun ViewManager.layoutContent() {
        // The style rule is cleared, then defaults are merged with end justification, so the three
        // labels pack against the right padding.
        val row = RowContainer(ViewBuilder.getContext(this))
        row.getYogaNode().flattenAllowed = true
        row.setStyleRule(null)
        row.mergeStyle {
            applyDefaults()
            justifyContent(YogaJustify.FLEX_END)
            paddingRight = row.context.dimen(R.dimen.lg_view_padding)
            marginTop = row.context.dip(5.5f)
            marginBottom = row.context.dip(8)
        }

        // Bid price
        val bidRule = styleOfAll(LabelStyle.base, LabelStyle.default,
            styleOfAll(LabelStyle.small, LabelStyle.numeric.merge(LabelStyle.bold)))
        val bidPriceLabel = AppCompatTextView(ViewBuilder.getContext(row))
        bidPriceLabel.getYogaNode().flattenAllowed = true
        bidPriceLabel.setStyleRule(bidRule)
        bidPriceLabel.isHorizontalScrollBarEnabled = false
        bidPriceLabel.isVerticalScrollBarEnabled = false
        bidPriceLabel.applyTextColor(bidPriceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text))
        bidPriceLabel.autoFitText(true)
        // Same 95dp width as the ask label, so the separator stays centred between two equal
        // columns.
        bidPriceLabel.applyWidth(bidPriceLabel.context.dip(95))
        // The text follows the FX price stream together with the symbol stream. The disposable
        // owns the subscription.
        vm.fxPrice.bindBidPrice(bidPriceLabel, vm.symbolSubject).addTo(disposable)
        // Blinks the bid label on each price update and passes the primary text colour as the
        // colour to use.
        vm.priceUpdateSubject.bindPriceBidBlink(bidPriceLabel,
            bidPriceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text)).addTo(disposable)
        ViewBuilder.addView(row, bidPriceLabel)

        // Separator between bid and ask
        val separatorText = row.context.getString(R.string.component_market_index_info_view_fx_info_view_bid_ask_separator)
        // Same base as the price rules, but with a regular weight instead of numeric bold.
        val separatorRule = styleOfAll(LabelStyle.base, LabelStyle.default,
            styleOfAll(LabelStyle.small, LabelStyle.regular))
        val separatorLabel = AppCompatTextView(ViewBuilder.getContext(row))
        separatorLabel.getYogaNode().flattenAllowed = true
        separatorLabel.setStyleRule(separatorRule)
        separatorLabel.isHorizontalScrollBarEnabled = false
        separatorLabel.isVerticalScrollBarEnabled = false
        separatorLabel.text = separatorText
        separatorLabel.applyTextColor(separatorLabel.context.getColorFromTheme(R.attr.lg_color_primary_text))
        // A fixed 30dp width with centred text keeps the separator in one place whatever its
        // string is.
        separatorLabel.applyWidth(separatorLabel.context.dip(30))
        separatorLabel.gravity = Gravity.CENTER
        ViewBuilder.addView(row, separatorLabel)

        // Ask price
        val askRule = styleOfAll(LabelStyle.base, LabelStyle.default,
            styleOfAll(LabelStyle.small, LabelStyle.numeric.merge(LabelStyle.bold)))
        val askPriceLabel = AppCompatTextView(ViewBuilder.getContext(row))
        askPriceLabel.getYogaNode().flattenAllowed = true
        askPriceLabel.setStyleRule(askRule)
        askPriceLabel.isHorizontalScrollBarEnabled = false
        askPriceLabel.isVerticalScrollBarEnabled = false
        askPriceLabel.applyTextColor(askPriceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text))
        askPriceLabel.autoFitText(true)
        askPriceLabel.applyWidth(askPriceLabel.context.dip(95))
        // Mirrors the bid binding, but reads the ask side of the same FX price stream.
        vm.fxPrice.bindAskPrice(askPriceLabel, vm.symbolSubject).addTo(disposable)
        vm.priceUpdateSubject.bindPriceAskBlink(askPriceLabel,
            askPriceLabel.context.getColorFromTheme(R.attr.lg_color_primary_text)).addTo(disposable)
        ViewBuilder.addView(row, askPriceLabel)

        // The row joins the host view manager only after all three labels are in it.
        ViewBuilder.addView(this, row)
    }

    /**
     * Left empty, so FX info puts no views under the change-info row.
     */
    override fun ViewManager.layoutUnderRowChangeInfo() {

    }
}
