/*
 * Checks a price against an upper and a lower limit and queues a localized error message on a
 * shared Validator, which showErrors later dispatches to the screen. The message ids come from the
 * price type given at construction. Callers validate, then call showErrors. showError adds any
 * message to the same queue.
 */
package jp.ne.alravel.varadero.view.utils

import androidx.fragment.app.FragmentActivity
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.PricePickerProvider
import simplex.laguna.core.extensions.isLessThan
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator

/**
 * 価格のバリデーションを行うクラス
 *
 */
class PriceValidationHandler (private val priceType: PricePickerProvider.PriceType) {
    /**
     * バリデータ
     */
    private val validator = Validator()

    /**
     * エラーハンドリングクラスのラッパー
     */
    private val validationErrorHandler by lazy {
        // Lazy, so it is built on first dispatch; it wraps the same validator, so messages added
        // there are the ones it shows.
        ValidationErrorHandler(validator)
    }

    /**
     * Profit-loss (OCO) orders use the same message, M6210, for both the lower and the upper limit.
     */
    private val lowerLimitMessageId: Int
        get() {
            // A `when` used as a value must cover every PriceType, so a new enum constant needs a
            // branch here and in upperLimitMessageId.
            return when (priceType) {

                PricePickerProvider.PriceType.NORMAL,
                PricePickerProvider.PriceType.CROSS -> R.string.M6139
                PricePickerProvider.PriceType.TRIGGER -> R.string.M6203
                PricePickerProvider.PriceType.CORRECT_RESERVE -> R.string.M6205
                PricePickerProvider.PriceType.PROFIT_LOSS -> R.string.M6210
            }
        }

    /**
     * Mirrors lowerLimitMessageId, with PROFIT_LOSS again sharing its id.
     */
    private val upperLimitMessageId: Int
        get() {
            return when (priceType) {

                PricePickerProvider.PriceType.NORMAL,
                PricePickerProvider.PriceType.CROSS -> R.string.M6140
                PricePickerProvider.PriceType.TRIGGER -> R.string.M6202
                PricePickerProvider.PriceType.CORRECT_RESERVE -> R.string.M6204
                PricePickerProvider.PriceType.PROFIT_LOSS -> R.string.M6210
            }
        }

    /**
     * エラーハンドラの取得
     */
    private val errorHandler: ValidationErrorHandler
        get() = validationErrorHandler

    /**
     * エラーの表示
     *
     */
    fun showError(message: String) {
        // Nothing is cleared first, so messages pile up until clearErrors or validateRange runs.
        validator.addGlobalError(message)
    }

    /**
     * エラーのクリア
     */
    fun clearErrors() {
        validator.reset()
    }

    /**
     * エラーの表示
     *
     */
    fun showErrors(fm: FragmentActivity?) {
        errorHandler.dispatchCurrent(fm)
    }

    /**
     * 上限下限チェック
     */
    fun validateRange(
            value: BigDecimal,
            upperLimit: BigDecimal,
            lowerLimit: BigDecimal,
            skipValidation: (() -> Boolean)?
    ): Boolean {

        // Drops earlier messages, so the queue reflects only this check.
        clearErrors()

        // 上限下限チェック、現在値による条件を満たした場合
        if (skipValidation != null && !skipValidation())
            // When the lambda returns false, no limit is checked and no message is queued; a null
            // lambda means the check always runs.
            return true

        when {

            // The upper limit is tested first, so a value that breaks both limits (possible only
            // if they are swapped) queues just the upper message.
            upperLimit.isLessThan(value) -> {
                validator.addGlobalError(ResourceMessages.formatMessage(upperLimitMessageId))
                return true
            }
            value.isLessThan(lowerLimit) -> {
                validator.addGlobalError(ResourceMessages.formatMessage(lowerLimitMessageId))
                return true
            }
        }
        // Reached only when neither limit is broken, with nothing queued.
        return false
    }
}
