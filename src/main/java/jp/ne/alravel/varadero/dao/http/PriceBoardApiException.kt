/*
 * Sealed set of failures raised by the price-board API layer. Each subclass carries an optional
 * cause, plus a debugMessage kept as a property rather than passed on as the exception's message.
 */
package jp.ne.alravel.varadero.dao.http

sealed class PriceBoardApiException(cause: Throwable?) : RuntimeException(cause) {
    class NetworkException(cause: Throwable? = null, val debugMessage: String? = null) : PriceBoardApiException(cause)
    class RequestException(cause: Throwable? = null, val debugMessage: String? = null) : PriceBoardApiException(cause)
    class SystemException(cause: Throwable? = null, val debugMessage: String? = null) : PriceBoardApiException(cause)
    class DuplicateException(cause: Throwable? = null, val debugMessage: String? = null) : PriceBoardApiException(cause)
}
