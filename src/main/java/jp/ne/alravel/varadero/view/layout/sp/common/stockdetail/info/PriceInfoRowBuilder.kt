/*
 * Builds the price-limit row under the given root: a label container first, then a value container
 * holding low limit, separator and high limit groups. Data comes from outer.vm: isPriceLimitEmpty
 * is combined with limitLow and limitHigh so both values go blank while the flag is true, then
 * they are formatted against stockSubject. In each group, a live view uses the default login-state
 * binding, and a fixed-text sibling is bound with visibleWhenLoggedIn = false. The binding
 * disposables go to the fragment's disposables(). Views are built bottom-up, so each child is
 * added to its group before that group is attached to its parent.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import java.math.BigDecimal
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.symbolPriceFormat

import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginRight
import simplex.laguna.ui.extensions.setFlexShrink
import simplex.laguna.ui.rx.rxText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer

internal class PriceInfoRowBuilder(private val outer: LayoutPriceInfoTableLambda) : (YogaLayout) -> Unit {

    override fun invoke(root: YogaLayout) {
        // The root takes its horizontal padding before any child is added.
        root.mergeStyleWith(PriceInfoLabelStyle)
        val builder = ViewBuilder

        // Price limit label
        val labelContainer = RowContainer(builder.contextOf(root))
        labelContainer.getYogaNode().flattenAllowed = true
        labelContainer.applyStyle(null)
        val priceLimitLabel = outer.fragment.getString(R.string.stock_detail_info_label_price_limit)
        val labelRule = styleOfAll(LabelStyle.base, LabelStyle.defaultColor, styleOfAll(LabelStyle.small, null))
        val labelView: TextView = AppCompatTextView(builder.contextOf(labelContainer))
        labelView.getYogaNode().flattenAllowed = true
        labelView.applyStyle(labelRule)
        labelView.isHorizontalScrollBarEnabled = false
        labelView.isVerticalScrollBarEnabled = false
        labelView.text = priceLimitLabel
        labelView.setFlexShrink()
        builder.addView(labelContainer, labelView)
        builder.addView(root, labelContainer)

        // Price limit values, emptied while the flag is set
        val valueContainer = RowContainer(builder.contextOf(root))
        valueContainer.getYogaNode().flattenAllowed = true
        valueContainer.applyStyle(null)
        // Low limit: combineLatest first emits once both isPriceLimitEmpty and limitLow have a
        // value, then on each change of either. The combiner maps (true, x) to an empty RxOptional
        // and (false, x) to x unchanged.
        val priceObservable = Observable.combineLatest(
            outer.vm.isPriceLimitEmpty, outer.vm.limitLow,
            NullIfFlagPriceCombiner<Boolean, RxOptional<BigDecimal>, RxOptional<BigDecimal>>()
        )
        // High limit follows the same pattern with its own combiner class, whose body is the same.
        val limitObservable = Observable.combineLatest(
            outer.vm.isPriceLimitEmpty, outer.vm.limitHigh,
            NullIfFlagLimitCombiner<Boolean, RxOptional<BigDecimal>, RxOptional<BigDecimal>>()
        )
        // The value groups are packed to the end of the row and centred on the cross axis.
        valueContainer.mergeStyleWith(PriceInfoValueStyle)

        val priceGroup = YogaLayout(builder.contextOf(valueContainer))
        priceGroup.getYogaNode().flattenAllowed = true
        priceGroup.applyStyle(null)
        val priceRule = styleOfAll(
            LabelStyle.base, LabelStyle.defaultColor,
            styleOfAll(LabelStyle.small, LabelStyle.number.merge(LabelStyle.bold))
        )
        val priceView: TextView = AppCompatTextView(builder.contextOf(priceGroup))
        priceView.getYogaNode().flattenAllowed = true
        priceView.applyStyle(priceRule)
        priceView.isHorizontalScrollBarEnabled = false
        priceView.isVerticalScrollBarEnabled = false
        val stockSubject = outer.vm.stockSubject
        // Low and high limits share this fraction type, so both are formatted by the same rule.
        val fractionType = FractionType.VARIABLE
        // Blank defaultString goes with the empty optional that the combiner emits while the flag is
        // set.
        priceObservable.symbolPriceFormat(stockSubject, fractionType = fractionType, defaultString = "")
            .subscribe(priceView.textWithLayout(valueContainer))
        // The live price view takes the default login-state binding. Its disposable is added to
        // the fragment's disposables().
        with(outer.fragment) { priceView.bindVisibilityForLoginState() }
            .addTo(outer.fragment.disposables())
        builder.addView(priceGroup, priceView)

        val priceUnitRule = styleOfAll(LabelStyle.base, LabelStyle.defaultColor, styleOfAll(LabelStyle.small, null))
        val priceUnitView: TextView = AppCompatTextView(builder.contextOf(priceGroup))
        priceUnitView.getYogaNode().flattenAllowed = true
        priceUnitView.applyStyle(priceUnitRule)
        priceUnitView.isHorizontalScrollBarEnabled = false
        priceUnitView.isVerticalScrollBarEnabled = false
        // Fixed text in the same group as priceView, bound with visibleWhenLoggedIn = false, the
        // opposite of the live view's binding.
        priceUnitView.setText(R.string.label_format_default)
        with(outer.fragment) { priceUnitView.bindVisibilityForLoginState(visibleWhenLoggedIn = false) }
            .addTo(outer.fragment.disposables())
        builder.addView(priceGroup, priceUnitView)
        // A right margin on the price group spaces it from the separator group that follows.
        priceGroup.applyMarginRight()
        builder.addView(valueContainer, priceGroup)

        val separatorGroup = YogaLayout(builder.contextOf(valueContainer))
        separatorGroup.getYogaNode().flattenAllowed = true
        separatorGroup.applyStyle(null)
        val separatorRule = styleOfAll(
            LabelStyle.base, LabelStyle.defaultColor,
            styleOfAll(LabelStyle.small, LabelStyle.small)
        )
        val separatorView: TextView = AppCompatTextView(builder.contextOf(separatorGroup))
        separatorView.getYogaNode().flattenAllowed = true
        separatorView.applyStyle(separatorRule)
        separatorView.isHorizontalScrollBarEnabled = false
        separatorView.isVerticalScrollBarEnabled = false
        // The live separator follows the same flag as the values. boolFormat maps
        // isPriceLimitEmpty to either "" or the separator string, so the separator can go blank
        // together with the two limits.
        val hiddenFlag = outer.vm.isPriceLimitEmpty
        val separator = outer.fragment.getString(R.string.stock_detail_info_label_separator)
        hiddenFlag.boolFormat("", separator).subscribe(separatorView.rxText())
        with(outer.fragment) { separatorView.bindVisibilityForLoginState() }
            .addTo(outer.fragment.disposables())
        builder.addView(separatorGroup, separatorView)

        val staticSeparatorRule = styleOfAll(LabelStyle.base, LabelStyle.defaultColor, styleOfAll(LabelStyle.small, null))
        val staticSeparatorView: TextView = AppCompatTextView(builder.contextOf(separatorGroup))
        staticSeparatorView.getYogaNode().flattenAllowed = true
        staticSeparatorView.applyStyle(staticSeparatorRule)
        staticSeparatorView.isHorizontalScrollBarEnabled = false
        staticSeparatorView.isVerticalScrollBarEnabled = false
        // The logged-out separator uses the same string resource but fixed text, with no
        // dependence on the flag.
        staticSeparatorView.setText(R.string.stock_detail_info_label_separator)
        with(outer.fragment) { staticSeparatorView.bindVisibilityForLoginState(visibleWhenLoggedIn = false) }
            .addTo(outer.fragment.disposables())
        builder.addView(separatorGroup, staticSeparatorView)
        // Margins on both sides space the separator from the price group before it and the limit
        // group after it.
        separatorGroup.applyMarginLeft()
        separatorGroup.applyMarginRight()
        builder.addView(valueContainer, separatorGroup)

        val limitGroup = YogaLayout(builder.contextOf(valueContainer))
        limitGroup.getYogaNode().flattenAllowed = true
        limitGroup.applyStyle(null)
        val limitRule = styleOfAll(
            LabelStyle.base, LabelStyle.defaultColor,
            styleOfAll(LabelStyle.small, LabelStyle.number.merge(LabelStyle.bold))
        )
        val limitView: TextView = AppCompatTextView(builder.contextOf(limitGroup))
        limitView.getYogaNode().flattenAllowed = true
        limitView.applyStyle(limitRule)
        limitView.isHorizontalScrollBarEnabled = false
        limitView.isVerticalScrollBarEnabled = false
        // The high limit is formatted like the low one: same stockSubject, same fraction type and
        // a blank default for the empty optional.
        limitObservable.symbolPriceFormat(outer.vm.stockSubject, fractionType = fractionType, defaultString = "")
            .subscribe(limitView.textWithLayout(valueContainer))
        with(outer.fragment) { limitView.bindVisibilityForLoginState() }
            .addTo(outer.fragment.disposables())
        builder.addView(limitGroup, limitView)

        val limitUnitRule = styleOfAll(LabelStyle.base, LabelStyle.defaultColor, styleOfAll(LabelStyle.small, null))
        val limitUnitView: TextView = AppCompatTextView(builder.contextOf(limitGroup))
        limitUnitView.getYogaNode().flattenAllowed = true
        limitUnitView.applyStyle(limitUnitRule)
        limitUnitView.isHorizontalScrollBarEnabled = false
        limitUnitView.isVerticalScrollBarEnabled = false
        limitUnitView.setText(R.string.label_format_default)
        with(outer.fragment) { limitUnitView.bindVisibilityForLoginState(visibleWhenLoggedIn = false) }
            .addTo(outer.fragment.disposables())
        builder.addView(limitGroup, limitUnitView)
        // Only a left margin is set here, since this group is the last in the value container.
        limitGroup.applyMarginLeft()
        builder.addView(valueContainer, limitGroup)
        // The value container is attached last, after all three groups are in it. Because the
        // label container was attached first, the label comes before the values under root.
        builder.addView(root, valueContainer)
    }

}
