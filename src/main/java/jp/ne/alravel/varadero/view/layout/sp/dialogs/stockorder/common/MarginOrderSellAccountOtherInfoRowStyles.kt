package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.Gravity
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.Observable
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.extensions.chargeLoanLmtTnk
import jp.ne.alravel.varadero.models.extensions.chargeLoanPrcTnk
import jp.ne.alravel.varadero.models.extensions.sellingBalTnk
import jp.ne.alravel.varadero.models.extensions.stockLoanRateTnk
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.util.DimensionUtils

// The styles and values of the margin sell account rows (see [MarginOrderSellAccountOtherInfoRowLambda]).

/** The upper row (selling balance, charge loan limit): 60 dp, the lower row's padding and background. */
internal val rowStyle1: StyleRule = styleOf {
    paddingHorizontal = DimensionUtils.dpToPx(it, FormComponentStyle.innerSpacing)
    alignItems = YogaAlign.CENTER
    height = DimensionUtils.dpToPx(it, 60)
    backgroundColorAttr = R.attr.lg_color_background_accordion
}

/** A value column: its rows centred vertically, sharing the row's width with the other column. */
private val valueColumnStyle: StyleRule = styleOf {
    justifyContent = YogaJustify.CENTER
    flexGrow = 1f
}
internal val columnStyle1 = valueColumnStyle
internal val columnStyle2 = valueColumnStyle
internal val columnStyle3 = valueColumnStyle
internal val columnStyle4 = valueColumnStyle

/** A value row: title at the start, value and unit at the end. */
private val valueRowStyle: StyleRule = styleOf {
    justifyContent = YogaJustify.SPACE_BETWEEN
    alignItems = YogaAlign.CENTER
}
internal val rowStyle2 = valueRowStyle
internal val rowStyle3 = valueRowStyle
internal val rowStyle4 = valueRowStyle
internal val rowStyle5 = valueRowStyle
internal val rowStyle6 = valueRowStyle

/** The holder of a title label, centred vertically. */
private val titleStyle: StyleRule = styleOf { justifyContent = YogaJustify.CENTER }
internal val labelStyle1 = titleStyle
internal val labelStyle2 = titleStyle
internal val labelStyle3 = titleStyle
internal val labelStyle4 = titleStyle
internal val labelStyle5 = titleStyle

/** A value text: takes the width left by the title and sits against its unit. */
private val valueTextStyle: StyleRule = styleOf {
    flexGrow = 1f
    gravity = Gravity.END or Gravity.CENTER_VERTICAL
}
internal val textViewStyle1 = valueTextStyle
internal val textViewStyle2 = valueTextStyle
internal val textViewStyle3 = valueTextStyle
internal val textViewStyle4 = valueTextStyle

/** This rule followed by [other]. */
internal fun StyleRule.withRules(other: StyleRule?): StyleRule = merge(other)

/* The traded stock's margin values, for a stream that always holds a stock. */
internal fun Observable<TradeStock>.sellingBalTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.sellingBalTnk()
internal fun Observable<TradeStock>.chargeLoanLmtTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.chargeLoanLmtTnk()
internal fun Observable<TradeStock>.stockLoanRateTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.stockLoanRateTnk()
internal fun Observable<TradeStock>.chargeLoanPrcTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.chargeLoanPrcTnk()
