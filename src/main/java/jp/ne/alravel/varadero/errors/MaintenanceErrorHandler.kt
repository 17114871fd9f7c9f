/*
 * Handles errors with a fixed OK alert. Maintenance errors go to the Maintenance route with an
 * empty message, and all others go to AppRestart with the M0905 message. handleError accepts any
 * Throwable and wraps non-Exception ones in FatalException before showError, which runs the base
 * handler and then logs. The companion's isConnectionError decides which failures count as
 * connection errors.
 */
package jp.ne.alravel.varadero.errors

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import simplex.laguna.core.utils.Logger

/**
 * エラーがメンテナンスエラーかどうかによって画面遷移先を決めるハンドラ
 *
 */
class MaintenanceErrorHandler(override val kodein: Kodein) : GlobalExceptionHandler(kodein) {

    companion object {
        private val TAG = MaintenanceErrorHandler::class.java.simpleName

        /** 通信エラーを判定する
         *  @param   exception  Exception
         *  @return             true - 通信エラー
         */
        // A failed anonymous login is tried again only after a connection error.
        fun isRetryable(exception: Exception) = isConnectionError(exception)

        /**
         * Gives true for ConnectionException, HTTPException and RequestTimeoutException, false for
         * other VaraderoException types, and true for any exception outside that hierarchy. For
         * example, an IOException gives true and a LoginException gives false.
         */
        fun isConnectionError(exception: Exception): Boolean {
            return if (exception is VaraderoException) {
                exception is VaraderoException.ConnectionException
                        || exception is VaraderoException.HTTPException
                        || exception is VaraderoException.RequestTimeoutException
            } else {
                true
            }
        }

    }

    /**
     * エラーのダイアログ表示タイプを取得する
     * @param exception エラー
     * @return ダイアログ表示タイプ
     */
    override fun getErrorDisplayType(exception: Exception): ErrorDisplayType {
        return ErrorDisplayType.NON_CANCELLABLE_ALERT_OK
    }

    /**
     * 遷移先画面を取得する。
     * @param exception エラー
     * @return 遷移先画面
     */
    override fun getErrorRoute(exception: Exception): String {
        return if (exception is VaraderoException.MaintenanceException) {
            "MainActivity:Maintenance"
        } else {
            "MainActivity:AppRestart"
        }
    }

    /**
     * エラーのメッセージを取得する。
     * @param exception エラー
     * @return エラーメッセージ
     */
    override fun getErrorMessage(exception: Exception): String {
        return if (exception is VaraderoException.MaintenanceException) {
            ""
        } else {
            ResourceMessages.formatMessage(R.string.M0905)
        }
    }

    override fun showError(fragment: Fragment?, exception: Exception) {
        super.showError(fragment, exception)
        Logger.instance.logWarning(TAG, exception)
    }

    /**
     * An Error such as OutOfMemoryError is not an Exception, so it reaches showError wrapped in
     * FatalException.
     */
    fun handleError(fragment: Fragment?, throwable: Throwable) =
        showError(fragment, throwable as? Exception ?: VaraderoException.FatalException(throwable))
}
