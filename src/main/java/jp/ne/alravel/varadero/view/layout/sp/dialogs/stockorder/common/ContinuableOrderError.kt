/*
 * Decides whether an order failure is continuable: a trade PIN error, a buying-power shortage, or
 * a business error with status code 10100 or 11100; any other exception is not.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import jp.ne.alravel.varadero.errors.VaraderoException

fun Exception.isContinuableOrderError(): Boolean {
    return when (this) {
        is VaraderoException.TradePinInvalidException -> true
        is VaraderoException.ShortageOfBuyingPowerException -> true
        is VaraderoException.BusinessException -> {
            when (statusCode) {
                "10100" -> true
                "11100" -> true
                else -> false
            }
        }
        else -> false
    }
}
