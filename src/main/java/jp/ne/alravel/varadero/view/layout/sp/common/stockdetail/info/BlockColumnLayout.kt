/*
 * Builds a two-row text block inside a Yoga container. The first row holds the title and an
 * optional annotation mark, and the second row holds an optional date, the value, and an optional
 * hyphen placeholder. The class is itself a function of YogaLayout, so calling it with a container
 * appends both rows using only the constructor arguments. The date and value texts are filled by
 * subscribing observables to the views. When login gating is on, the value and hyphen views get
 * login-state bindings that are added to the fragment's disposables.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.info

import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import java.math.BigDecimal
import java.util.Date
import java.util.Locale
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.FractionType
import jp.ne.alravel.varadero.extensions.rx.stockPriceFormat
import jp.ne.alravel.varadero.models.Stock
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.mapIfNotEmpty
import simplex.laguna.core.rx.numberFormat
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexible
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer

/**
 * The date column appears only when both date and dateFormat are non-null. A non-null stock makes
 * the value use stock-price formatting, and then fractionDigits, enableSignPlus, enableSeparator,
 * locale and unit are not used.
 */
internal class BlockColumnLayout(
        private val fragment: StockDetailInfoPageFragment,
        private val title: String,
        private val enableTitleAnnotation: Boolean,
        private val date: Observable<out RxOptional<Date?>>?,
        private val dateFormat: String?,
        private val dateDefault: String,
        private val stock: Observable<RxOptional<Stock>>?,
        private val value: Observable<RxOptional<BigDecimal>>,
        private val valueDefault: String,
        private val fractionDigits: Int?,
        private val enableSignPlus: Boolean,
        private val enableSeparator: Boolean,
        private val locale: Locale,
        private val unit: String?,
        private val showHyphenIfNotLogin: Boolean)
    : (YogaLayout) -> Unit {

    /**
     * Rows are added in order, so the title row sits above the content row. Within the content
     * row, children left to right are date, value, then hyphen, each present only under its
     * condition.
     */
    override fun invoke(container: YogaLayout) {
        // 上段ContainerにTextを設定していく
        val titleRow = RowContainer(ViewBuilder.getContext(container))
        titleRow.getYogaNode().flattenAllowed = true
        titleRow.mergeStyle(null)

        val titleStyle = LabelStyle.instance.let {
            styleOfAll(
                    it.baseText(),
                    it.baseLayout(),
                    styleOfAll(it.regular, null)
            )
        }
        val titleText: TextView = AppCompatTextView(ViewBuilder.getContext(titleRow))
        titleText.getYogaNode().flattenAllowed = true
        titleText.mergeStyle(titleStyle)
        titleText.isHorizontalScrollBarEnabled = false
        titleText.isVerticalScrollBarEnabled = false
        titleText.text = title
        // With an annotation, the title may shrink in width and is centred vertically so the mark
        // beside it keeps its room. Without one, the text size itself shrinks to fit instead.
        if (enableTitleAnnotation) {
            titleText.mergeStyleWith {
                setFlexShrink(1f)
                setGravity(Gravity.CENTER_VERTICAL)
            }
        } else {
            titleText.autoShrinkText()
        }
        titleText.setFlexible(true)
        ViewBuilder.addView(titleRow, titleText)

        if (enableTitleAnnotation) {
            val annotationStyle = LabelStyle.instance.let {
                styleOfAll(
                        it.baseText(),
                        it.baseLayout(),
                        styleOfAll(it.annotation(), null)
                )
            }
            val annotationText: TextView = AppCompatTextView(ViewBuilder.getContext(titleRow))
            annotationText.getYogaNode().flattenAllowed = true
            annotationText.mergeStyle(annotationStyle)
            annotationText.isHorizontalScrollBarEnabled = false
            annotationText.isVerticalScrollBarEnabled = false

            // The mark text comes from resources rather than the title string.
            annotationText.setText(R.string.mark_annotation)

            annotationText.mergeStyleWith {
                // A left margin of 3 separates the mark from the title, and it centres itself on
                // the row's cross axis.
                setMarginLeft(3)
                setAlignSelf(YogaAlign.CENTER)
            }
            ViewBuilder.addView(titleRow, annotationText)
        }
        ViewBuilder.addView(container, titleRow)

        // 下段ContainerにTextを設定していく
        val contentRow = RowContainer(ViewBuilder.getContext(container))
        contentRow.getYogaNode().flattenAllowed = true
        contentRow.mergeStyle(null)

        // Both values are needed: the format string is applied to the date stream, with
        // dateDefault passed as its default argument.
        if ((date != null) && (dateFormat != null)) {
            // The theme attribute colours the date lighter than the value, layered over the
            // regular label style.
            val preConfTypeStyle = styleOf {
                setColorAttr(R.attr.lg_color_text_light)
            }

            val dateSuffix = date.dateFormat(dateFormat, dateDefault)
            val dateStyle = LabelStyle.instance.let {
                styleOfAll(
                        it.baseText(), it.baseLayout(),
                        styleOfAll(it.regular, preConfTypeStyle)
                )
            }
            val dateText: TextView = AppCompatTextView(ViewBuilder.getContext(contentRow))
            dateText.getYogaNode().flattenAllowed = true
            dateText.mergeStyle(dateStyle)
            dateText.isHorizontalScrollBarEnabled = false
            dateText.isVerticalScrollBarEnabled = false
            dateText.setFlexible(true)
            dateText.gravity = Gravity.START
            dateText.autoShrinkText()
            dateSuffix.subscribe(RxTextView.text(dateText))
            ViewBuilder.addView(contentRow, dateText)
        }

        // Value Text
        val valueStyle = LabelStyle.instance.let {
            // The value merges the numeric font with its bold numeric emphasis on top of the
            // regular style, so it stands out from the date.
            styleOfAll(
                    it.baseText(), it.baseLayout(),
                    styleOfAll(it.regular, it.valueBase().merge(it.valueEmphasis()))
            )
        }
        val valueText: TextView = AppCompatTextView(ViewBuilder.getContext(contentRow))
        valueText.getYogaNode().flattenAllowed = true
        valueText.mergeStyle(valueStyle)
        valueText.isHorizontalScrollBarEnabled = false
        valueText.isVerticalScrollBarEnabled = false
        valueText.autoShrinkText()
        valueText.setFlexible(true)
        // The stock-price path uses a variable fraction type, so digits depend on the stock rather
        // than on fractionDigits.
        if (stock != null) {
            val stockValue = value.stockPriceFormat(
                    stock,
                    fractionType = FractionType.VARIABLE, defaultString = valueDefault)
            stockValue.subscribe(RxTextView.text(valueText))
        } else {
            // The formatted number gets the unit appended, for example "1.5" with unit "%" becomes
            // "1.5%". A null unit appends nothing because of orEmpty().
            val normalValue = value.numberFormat(
                    fractionDigits,
                    enableSignPlus,
                    enableSeparator,
                    locale,
                    valueDefault).mapIfNotEmpty(valueDefault) { "$it${unit.orEmpty()}" }

            normalValue.subscribe(RxTextView.text(valueText))
        }
        // The binding's disposable goes to the fragment's disposables, so it is released together
        // with the fragment's other subscriptions.
        if (showHyphenIfNotLogin) {
            with(fragment) { valueText.bindVisibilityForLoginState() }
                .addTo(fragment.disposables())
        }
        ViewBuilder.addView(contentRow, valueText)
        // The hyphen is added after the value in the same row and is aligned to the end, so it
        // shows in the value's place on the right.
        if (showHyphenIfNotLogin) {
            val yourNoStockStyle = LabelStyle.instance.let {
                styleOfAll(
                        it.baseText(), it.baseLayout(),
                        styleOfAll(it.regular, null)
                )
            }

            val hyphenText: TextView = AppCompatTextView(ViewBuilder.getContext(contentRow))
            hyphenText.getYogaNode().flattenAllowed = true
            hyphenText.mergeStyle(yourNoStockStyle)
            hyphenText.isHorizontalScrollBarEnabled = false
            hyphenText.isVerticalScrollBarEnabled = false

            hyphenText.setText(R.string.label_format_default)
            hyphenText.autoShrinkText()
            hyphenText.gravity = Gravity.END
            // This binding passes visibleWhenLoggedIn = false, while the value view uses the
            // default.
            with(fragment) { hyphenText.bindVisibilityForLoginState(visibleWhenLoggedIn = false) }
                .addTo(fragment.disposables())
            ViewBuilder.addView(contentRow, hyphenText)
        }
        ViewBuilder.addView(container, contentRow)
    }

}

/** Shrinks the text to fit the view's width. */
private fun TextView.autoShrinkText() = setAutoResizeEnable(true)

/** The base text size and colour of the blocks. */
private fun LabelStyle.baseText(): StyleRule = size5

private fun LabelStyle.baseLayout(): StyleRule = default

/** The small light mark beside an annotated title. */
private fun LabelStyle.annotation(): StyleRule = styleOfAll(size8, light)

/** Values are set in the numeric font, emphasised in bold. */
private fun LabelStyle.valueBase(): StyleRule = number

private fun LabelStyle.valueEmphasis(): StyleRule = fontNumericBold

/** Lets the view grow into the row's free width, or not. */
private fun TextView.setFlexible(enabled: Boolean) = setFlexible(if (enabled) 1f else 0f)
