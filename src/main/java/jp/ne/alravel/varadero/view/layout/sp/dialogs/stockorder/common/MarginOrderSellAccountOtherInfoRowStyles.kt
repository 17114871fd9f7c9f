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
internal val otherInfoRowStyle: StyleRule = styleOf {
    paddingHorizontal = DimensionUtils.dpToPx(it, FormComponentStyle.innerSpacing)
    alignItems = YogaAlign.CENTER
    height = DimensionUtils.dpToPx(it, 60)
    backgroundColorAttr = R.attr.lg_color_background_accordion
}

/** A value column: its rows centred vertically, sharing the row's width with the other column. */
internal val otherInfoValueColumnStyle: StyleRule = styleOf {
    justifyContent = YogaJustify.CENTER
    flexGrow = 1f
}

/** A value row: title at the start, value and unit at the end. */
internal val otherInfoValueRowStyle: StyleRule = styleOf {
    justifyContent = YogaJustify.SPACE_BETWEEN
    alignItems = YogaAlign.CENTER
}

/** The holder of a title label, centred vertically. */
internal val otherInfoTitleStyle: StyleRule = styleOf { justifyContent = YogaJustify.CENTER }

/** A value text: takes the width left by the title and sits against its unit. */
internal val otherInfoValueTextStyle: StyleRule = styleOf {
    flexGrow = 1f
    gravity = Gravity.END or Gravity.CENTER_VERTICAL
}

/** This rule followed by [other]. */
internal fun StyleRule.withRules(other: StyleRule?): StyleRule = merge(other)

/* The traded stock's margin values, for a stream that always holds a stock. */
internal fun Observable<TradeStock>.sellingBalTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.sellingBalTnk()
internal fun Observable<TradeStock>.chargeLoanLmtTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.chargeLoanLmtTnk()
internal fun Observable<TradeStock>.stockLoanRateTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.stockLoanRateTnk()
internal fun Observable<TradeStock>.chargeLoanPrcTnk(): Observable<RxOptional<BigDecimal>> = map { RxOptional(it) }.chargeLoanPrcTnk()
