/*
 * Maps an exception to how the app reacts: whether an alert is shown and which non-cancellable
 * kind, which MainActivity route to go to, and the message text. Each lookup tests the exception's
 * subtype in order and falls back to a default. Types not named get the OK alert, the AppRestart
 * route and the M0905 message. showError lets the base handler run first and then logs the
 * exception as a warning. For example, a LoginException with a blank message gets the OK alert,
 * the ShowLogin route and the M0904 message.
 */
package jp.ne.alravel.varadero.errors

import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.utils.ResourceMessages
import org.kodein.di.Kodein
import java.util.concurrent.CancellationException
import simplex.laguna.core.utils.Logger

/**
 * 画面遷移、メッセージ、ダイアログ表示などを決める汎用エラーハンドラ
 *
 */
class GeneralErrorHandler(override val kodein: Kodein) : GlobalExceptionHandler(kodein) {

    companion object {

        /**
         * Log tag taken from the class's simple name and passed to the logger in showError.
         */
        private val TAG = GeneralErrorHandler::class.java.simpleName
    }

    /**
     * エラーのダイアログ表示タイプを取得する
     * @param exception エラー
     * @return ダイアログ表示タイプ
     */
    override fun getErrorDisplayType(exception: Exception): ErrorDisplayType {
        // The checks run top to bottom. Cancellations from java.util.concurrent and
        // RequestCancelException get NOT_DISPLAY, so nothing is shown for them. Every other
        // unlisted type, including the three Denied ones, gets the OK alert.
        return when {
            exception is VaraderoException.AppVersionException ->
                ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE
            exception is VaraderoException.MaintenanceException ->
                ErrorDisplayType.NON_CANCELLABLE_ALERT_MAINTENANCE
            exception is CancellationException ||
                    exception is VaraderoException.RequestCancelException ->
                ErrorDisplayType.NOT_DISPLAY
            else ->
                ErrorDisplayType.NON_CANCELLABLE_ALERT_OK
        }
    }

    /**
     * 遷移先画面を取得する。
     * @param exception エラー
     * @return 遷移先画面
     */
    override fun getErrorRoute(exception: Exception): String {
        // Only the subtypes below change the route. The three Denied types share AppStop, and
        // anything else, such as a timeout, routes to AppRestart.
        return if (exception is VaraderoException.LoginException) {
            "MainActivity:ShowLogin"
        } else if (exception is VaraderoException.AppVersionException) {
            "MainActivity:AppVerError"
        } else if (
                exception is VaraderoException.DeniedAppVersionException ||
                exception is VaraderoException.DeniedOSVersionException ||
                exception is VaraderoException.DeniedDeviceException) {
            "MainActivity:AppStop"
        } else if (exception is VaraderoException.MaintenanceException){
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
        return when(exception) {
            is VaraderoException.BusinessException ->
                if (exception.message.isNullOrBlank()) {
                    // A null or blank message falls back to the M0904 resource text instead of an
                    // empty string.
                    ResourceMessages.formatMessage(R.string.M0904)
                } else {
                    // message is an open property and can't be smart-cast, so the ?: only
                    // satisfies the String type. This branch is reached only with a non-blank
                    // message.
                    exception.message ?: ""
                }
            is VaraderoException.LoginException ->
                if (exception.message.isNullOrBlank()) {
                    ResourceMessages.formatMessage(R.string.M0904)
                } else {
                    exception.message ?: ""
                }
            is VaraderoException.AppVersionException ->
                //アプリ版数エラー
                ResourceMessages.formatMessage(R.string.M0924)
            is VaraderoException.DeniedAppVersionException ->
                //アプリ版数利用不可
                ResourceMessages.formatMessage(R.string.M0922)
            is VaraderoException.DeniedOSVersionException ->
                //OS版数利用不可
                ResourceMessages.formatMessage(R.string.M0921)
            is VaraderoException.DeniedDeviceException ->
                //アプリインストール禁止端末
                ResourceMessages.formatMessage(R.string.M0920)
            is VaraderoException.ResourceUpdateException ->
                //資源更新エラー（中断）
                ResourceMessages.formatMessage(R.string.M0906)
            is VaraderoException.MaintenanceException -> ""
            else -> {
                ResourceMessages.formatMessage(R.string.M0905)
            }
        }
    }

    override fun showError(fragment: Fragment?, exception: Exception) {
        super.showError(fragment, exception)
        // Logging comes after super.showError, so it runs once the base handler has returned.
        Logger.instance.logWarning(TAG, exception)
    }
}
