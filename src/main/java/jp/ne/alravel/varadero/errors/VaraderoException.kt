package jp.ne.alravel.varadero.errors

/**
 *  Exception to identify the various kinds of errors handled by the app.
 */
sealed class VaraderoException : RuntimeException {

    /**
     * Private constructors restrict subclasses to the nested classes below. Each subclass picks an
     * overload through named arguments.
     */
    private constructor() : super()

    private constructor(message: String) : super(message)

    private constructor(message: String, cause: Throwable?) : super(message, cause)

    /**
     * With only a cause, Throwable derives the message from it. For example, cause
     * IOException("x") gives "java.io.IOException: x"; a null cause gives a null message.
     */
    private constructor(cause: Throwable?) : super(cause)

    /**
     * Fatal exception in application side.
     */
    class FatalException(cause: Throwable? = null, val debugMessage: String? = null) : VaraderoException(cause = cause)

    /**
     * System exception.
     */
    class SystemException(cause: Throwable? = null, val debugMessage: String? = null) : VaraderoException(cause = cause)

    /**
     * Varadero API failures.
     */
    class BusinessException(
        val statusCode: String? = null,
        message: String,
        cause: Throwable? = null
    ) : VaraderoException(message = message, cause = cause)

    /**
     * Varadero API failures including at login.
     */
    class LoginException(
        val statusCode: String? = null,
        message: String,
        cause: Throwable? = null
    ) : VaraderoException(message = message, cause = cause)

    /**
     * The expired password Exception.
     */
    class PasswordExpiredException(
        val statusCode: String? = null,
        message: String,
        val sessionId: String? = null
    ) : VaraderoException(message = message)

    /**
     * The expired TradePin Exception.
     */
    class TradePinExpiredException(
        val statusCode: String? = null,
        message: String,
        val sessionId: String? = null
    ) : VaraderoException(message = message)

    /**
     * TradePin invalid exception.
     */
    class TradePinInvalidException(
        val statusCode: String? = null,
        message: String
    ) : VaraderoException(message = message)

    /**
     * The message is shown verbatim as a cancellable alert. An empty message shows an empty
     * subtitle.
     */
    class ShortageOfBuyingPowerException(
        val statusCode: String? = null,
        message: String
    ) : VaraderoException(message = message)

    /**
     * Varadero API failures which related to session.
     */
    class SessionException(val statusCode: String? = null,message: String, cause: Throwable? = null) : VaraderoException(message = message, cause = cause)
    /**
     * This type is never shown. The handler clears the login session and restarts anonymous
     * authentication.
     */
    class AnonymousSessionException(val statusCode: String? = null,message: String, cause: Throwable? = null) : VaraderoException(message = message, cause = cause)

    /**
     * Connection failures.
     */
    class ConnectionException(cause: Throwable? = null) : VaraderoException(cause = cause)

    /**
     * HTTP status code exception.
     */
    class HTTPException(val status: Int) : VaraderoException()

    /**
     * Request timeout.
     *
     */
    class RequestTimeoutException(cause: Throwable? = null, val debugMessage: String? = null) : VaraderoException(cause = cause)

    /**
     * App version is old exception.
     */
    class AppVersionException() : VaraderoException()

    /**
     * Resource version is old exception.
     */
    class ResourceVersionException() : VaraderoException()

    /**
     * App version is not supported exception.
     */
    class DeniedAppVersionException() : VaraderoException()

    /**
     * Device is not supported exception.
     */
    class DeniedDeviceException() : VaraderoException()

    /**
     * This exception is triggered when there is an attempt to use app in Un-Supported OS version.
     */
    class DeniedOSVersionException() : VaraderoException()

    /**
     * Resource update failure.
     */
    class ResourceUpdateException(val debugMessage: String? = null,cause: Throwable? = null) : VaraderoException(cause = cause)

    /**
     * The message is required but not displayed; the handler shows fixed maintenance texts.
     */
    class MaintenanceException(val statusCode: String? = null,message: String) : VaraderoException(message = message)
    /**
     * RequestCancel Exception
     */
    class RequestCancelException() : VaraderoException()
    /**
     * Only a cause is passed, so the message is the cause's toString. The handler shows the
     * generic M0901.
     */
    class OrderInterceptionException(e: Throwable) : VaraderoException(cause = e)
}
