/*
 * Keeps the margin position the user picked and, when the action button is tapped, fetches that
 * position again to confirm that part of it can still be repaid. selectMarginBalance pushes the
 * pick into selectedMarginBalance. validateButtonTap clears the validator, runs the suspend check,
 * and returns true only if no error was added. The check sends the first fetched row to
 * validatedElement and adds the M5006 global error whenever it cannot show that orderNominal is
 * below nominal.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.IQH49Element
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.extensions.isDay
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.utils.ResourceMessages

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.validation.Validator
import jp.ne.alravel.varadero.dto.extensions.stock

class MarginOrderActionSelectViewModel(override val kodein: Kodein) : KodeinAware {

    val selectedMarginBalance = optionalSubject<IQH49Element>()

    val validatedElement = optionalSubject<IQH49Element>()

    val validator = Validator()

    fun selectMarginBalance(marginBalance: IQH49Element) {
        selectedMarginBalance.onNextOptional(marginBalance)
    }

    /**
     * Must be called from a coroutine. The validator is reset first so that errors from an earlier
     * tap do not carry over into this result.
     */
    suspend fun validateButtonTap(): Boolean {
        validator.reset()

        validateRepayableQuantity()

        return !validator.hasErrors
    }

    /**
     * 建玉明細を取得して返済可能数を確認する
     */
    private suspend fun validateRepayableQuantity() {
        val selectedMarginBalance = selectedMarginBalance.evaluateValue().value
        var isValid = false

        if (selectedMarginBalance != null) {
            // A null refundKbnDisp, or one that is not the day kind, falls through to
            // GENERAL_SPECIFIC_SHORT.
            val searchMarginType = if (selectedMarginBalance.refundKbnDisp?.isDay == true) {
                SearchMarginType.ONE_DAY
            } else {
                SearchMarginType.GENERAL_SPECIFIC_SHORT
            }

            val response = MarginBalance.findMarginBalance(
                id = ScreenId.NOT_SCREEN,
                stockCode = selectedMarginBalance.stock?.code,
                marketCode = selectedMarginBalance.marketCD,
                depositAccType = selectedMarginBalance.spAccKbn,
                refundKbn = selectedMarginBalance.refundKbnDisp,
                tradePrice = selectedMarginBalance.qotTradePrice,
                tradeDate = selectedMarginBalance.qotTradeDate,
                searchMarginType = searchMarginType
            )

            // Only the first row of the response is used. A null or empty list leaves isValid
            // false.
            val marginBalance = response.list?.getOrNull(0)
            if (marginBalance != null) {
                // This is emitted before the quantity comparison, so validatedElement updates even
                // when the check then fails.
                validatedElement.onNextOptional(marginBalance)

                val nominal = marginBalance.nominal
                val orderNominal = marginBalance.orderNominal
                if (nominal != null && orderNominal != null) {
                    // Example: with nominal 100 and orderNominal 100, everything is already on
                    // order, so the result is false. With orderNominal 40 the result is true.
                    isValid = orderNominal < nominal
                }
            }
        }

        // One error covers every failing case: no selection, no fetched row, or a null quantity.
        if (!isValid) {
            validator.addGlobalError(
                ResourceMessages.formatMessage(
                    R.string.M5006
                )
            )
        }
    }
}
