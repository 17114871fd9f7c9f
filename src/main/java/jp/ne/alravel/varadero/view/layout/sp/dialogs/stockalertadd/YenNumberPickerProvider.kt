/*
 * Configures a yen picker stepping by 10 between 1 and 99,999,999, but getMaximum is overridden to
 * follow the latest price that the owner pushes into lastPriceSubject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.SymbolPrice
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.DefaultNumberPickerProvider

@Suppress("MagicNumber")
internal class YenNumberPickerProvider(
    context: Context
) : DefaultNumberPickerProvider(
    minimumBig = BigDecimal.ONE,
    maximumBig = BigDecimal(99_999_999),
    valueMinimumBig = BigDecimal.ONE,
    valueMaximumBig = BigDecimal(99_999_999),
    increaseBig = BigDecimal.TEN,
    unit = context.getString(R.string.unit_yen)
) {
    val lastPriceSubject: BehaviorSubject<RxOptional<SymbolPrice>> = optionalSubject()

    override fun hasUnit(): Boolean = true

    /**
     * The last price is rounded to whole yen, so 1234.5 gives 1235; with no price or no last value
     * the maximum falls back to 1.
     */
    override fun getMaximum() = lastPriceSubject.optionalValue?.last?.setScale(0, RoundingMode.HALF_UP)
            ?: BigDecimal.ONE

}
