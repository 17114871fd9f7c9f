package jp.ne.alravel.varadero.errors

import android.content.Context
import androidx.fragment.app.Fragment
import java.util.concurrent.CancellationException
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.router.Router

/**
 * A class which handle exception view.
 */
open class GlobalExceptionHandler(override val kodein: Kodein) : KodeinAware {

    companion object {
        private val logTag: String = GlobalExceptionHandler::class.java.simpleName
    }

    /**
     * get Android context.
     */
    val context: Context by instance()

    val loginSessionHolder: LoginSessionHolder by instance()

    /**
     * enum class which describe error display type.
     */
    enum class ErrorDisplayType {
        NOT_DISPLAY,                  /* do not show error dialog */
        NOT_DISPLAY_AND_ANONYMOUS_LOGIN, /*do anonymous session retry*/
        ALERT_OK,                     /* show error dialog */
        NON_CANCELLABLE_ALERT_CANCEL_AND_RE_LOGIN,  /* show error dialog (Re-login) and cannot cancel */
        NON_CANCELLABLE_ALERT_OK,     /* show error dialog and cannot cancel */
        NON_CANCELLABLE_ALERT_WEB,    /* show web page when error dialog button push and cannot cancel*/
        NON_CANCELLABLE_ALERT_UPDATE, /* show update dialog and cannot cancel */
        NON_CANCELLABLE_ALERT_MAINTENANCE, /* show aleert dialog and close app */
    }

    private fun handleAnonymousSession(fragment: Fragment?) {
        // The session is cleared even when no fragment is given; authentication restarts only with
        // a fragment.
        loginSessionHolder.clear()
        if (fragment != null) {
            fragment.startupAuthentication(UserAuthenticationMixin.StartupType.ANONYMOUS_SESSION_FAILURE)
        }
    }

    /**
     * 指定のエラーを表示できるかどうかを返す。エラーメッセージが同じ場合はエラーを重ねて表示されないように判定する
     * @param error 表示対象のエラー情報
     * @param router 表示する画面のルーター。
     * @return Trueの場合、エラーを表示できる。
     */
    fun canBeDisplayedError(error: Exception, router: Router): Boolean {
        val errorMessage = this.getErrorMessage(error)
        // Display is refused when anyModalMatches reports a modal whose message equals this
        // error's message, with a null modal message compared as "". Errors that map to ""
        // (anonymous session, maintenance, cancellations) are therefore refused whenever a modal
        // without a message matches.
        return !router.anyModalMatches { (it.getMessage() ?: "") == errorMessage }
    }

    /**
     * For the exception given as input parameter, it returns a route ( code written in route format )which represent the behavior to do once
     * the exception is processed .
     * @param exception
     * @return string of route like "MainActivity:AppStop"
     */
    open fun getErrorRoute(exception: Exception): String {

       // An empty route means no dialog registration in showError. isRecoverable compares these
       // exact strings.
       return when (exception) {
            is VaraderoException.FatalException -> "MainActivity:AppRestart"
            is VaraderoException.LoginException -> "MainActivity:ShowLogin"
            is VaraderoException.SessionException -> "MainActivity:ReLogin"
            is VaraderoException.AppVersionException -> "MainActivity:AppVerError"
            is VaraderoException.DeniedAppVersionException -> "MainActivity:AppStop"
            is VaraderoException.DeniedOSVersionException -> "MainActivity:AppStop"
            is VaraderoException.DeniedDeviceException -> "MainActivity:AppStop"
            is VaraderoException.ResourceVersionException -> "MainActivity:AppRestart"
            is VaraderoException.MaintenanceException -> "MainActivity:Maintenance"
            else -> ""
        }
    }

    /**
     * Method to get the corresponding ErrorDisplayType based on the input exception
     * @param exception
     *
     * @return get the corresponding ErrorDisplayType such as "ALERT_OK"
     */
    open fun getErrorDisplayType(exception: Exception): ErrorDisplayType {
        // LoginException is not listed, so it gets a cancellable ALERT_OK while still carrying the
        // ShowLogin route. Cancellations are matched both as CancellationException and as
        // RequestCancelException.
        return when (exception) {
            is VaraderoException.FatalException,
            is VaraderoException.SystemException,
            is VaraderoException.BusinessException,
            is VaraderoException.DeniedAppVersionException,
            is VaraderoException.DeniedOSVersionException,
            is VaraderoException.DeniedDeviceException,
            is VaraderoException.ResourceVersionException ->
                ErrorDisplayType.NON_CANCELLABLE_ALERT_OK
            is VaraderoException.SessionException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_CANCEL_AND_RE_LOGIN
            is VaraderoException.AnonymousSessionException -> ErrorDisplayType.NOT_DISPLAY_AND_ANONYMOUS_LOGIN
            is VaraderoException.AppVersionException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE
            is VaraderoException.MaintenanceException -> ErrorDisplayType.NON_CANCELLABLE_ALERT_MAINTENANCE
            is CancellationException, is VaraderoException.RequestCancelException -> ErrorDisplayType.NOT_DISPLAY
            else -> ErrorDisplayType.ALERT_OK
        }
    }

    /**
     * Method to get the error message corresponding to the exception for display .
     * @param exception
     *
     * @return
     *  error message associated with this exception or default error message.
     */
    open fun getErrorMessage(exception: Exception): String {
        // FatalException never shows its cause text; it always uses M0905. Any type not listed,
        // such as ConnectionException or HTTPException, gets M0901.
        return when (exception) {
            is VaraderoException.FatalException ->{
                ResourceMessages.formatMessage(R.string.M0905)
            }
            is VaraderoException.BusinessException, is VaraderoException.LoginException -> {
                val exceptionMessage = exception.message
                // A blank server message, whitespace only included, is replaced by M0904.
                if (exceptionMessage.isNullOrBlank()) {
                    ResourceMessages.formatMessage(R.string.M0904)
                } else {
                    exceptionMessage
                }
            }
            is VaraderoException.SessionException -> {
                // SessionException, TradePinInvalidException and ShortageOfBuyingPowerException
                // show the server text verbatim with no resource fallback. An empty message stays
                // empty.
                exception.message ?: ""
            }
            is VaraderoException.AnonymousSessionException -> {
                ""
            }
            is VaraderoException.AppVersionException -> {
                ResourceMessages.formatMessage(R.string.M0924)
            }
            is VaraderoException.DeniedAppVersionException -> {
               ResourceMessages.formatMessage(R.string.M0922)
            }
            is VaraderoException.DeniedOSVersionException -> {
                ResourceMessages.formatMessage(R.string.M0921)
            }
            is VaraderoException.DeniedDeviceException -> {
                ResourceMessages.formatMessage(R.string.M0920)
            }
            is VaraderoException.ResourceVersionException -> {
                ResourceMessages.formatMessage(R.string.M0925)
            }
            is VaraderoException.MaintenanceException,
            is CancellationException,
            is VaraderoException.RequestCancelException -> {
                ""
            }
            is VaraderoException.TradePinInvalidException -> {
                exception.message ?: ""
            }
            is VaraderoException.ShortageOfBuyingPowerException -> {
                exception.message ?: ""
            }
            else -> {
                ResourceMessages.formatMessage(R.string.M0901)
            }
        }
    }

    /**
     * Show an error dialog.
     * @param fragment fragment on which an error dialog should be displayed. May be null our destroyed.
     * @param exception exception to show details about. Cannot be null.
     */
    open fun showError(fragment: Fragment?, exception: Exception) {
        // The message is computed and logged before any fragment check. It is logged even when the
        // fragment is null, has no activity, is not a MainActivity, or its activity is destroyed;
        // in those cases nothing is shown.
        val message = getErrorMessage(exception)
        Logger.instance.logVerbose("Error:$exception. $message", exception)
        // エラーダイアログ起動
        (fragment?.activity as? MainActivity)?.let {
            if (!it.isDestroyed) {
                val router = it.router
                // The duplicate check runs before route registration, so a duplicate message never
                // registers a route.
                if (!canBeDisplayedError(exception, router)) {
                    return
                }
                val route = getErrorRoute(exception)
                // The registration check runs only for a non-empty route. A false result ends
                // handling without a dialog and without the warning log below.
                if (route.isNotEmpty() && !it.registerDialogFragment(route, fragment)) {
                    return
                }
                when(getErrorDisplayType(exception)){
                    ErrorDisplayType.NOT_DISPLAY -> {
                        Logger.instance.logVerboseTagged(logTag, "Skip display error.")
                    }
                    ErrorDisplayType.NOT_DISPLAY_AND_ANONYMOUS_LOGIN ->{
                        // The fragment cannot be null here, because this block runs only when
                        // fragment?.activity resolved.
                        handleAnonymousSession(fragment)
                    }
                    ErrorDisplayType.ALERT_OK -> {
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            message = message
                        )
                    }
                    ErrorDisplayType.NON_CANCELLABLE_ALERT_OK ->{
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            message = message,
                            cancelable = false
                        )
                    }
                    ErrorDisplayType.NON_CANCELLABLE_ALERT_CANCEL_AND_RE_LOGIN -> {
                        // Confirm re-login and cancel are the only ways out, because the dialog is
                        // not cancelable.
                        val confirmButtonTitle = context.getString(R.string.dialog_button_re_login)
                        val cancelButtonTitle = context.getString(R.string.dialog_button_cancel)
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            message = message,
                            defaultButtonTitle = confirmButtonTitle,
                            cancelButtonTitle = cancelButtonTitle,
                            cancelable = false
                        )
                    }

                    ErrorDisplayType.NON_CANCELLABLE_ALERT_WEB -> {
                        val text = context.getString(R.string.dialog_button_web_page)
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            message = message,
                            defaultButtonTitle = text,
                            cancelable = false
                        )
                    }
                    ErrorDisplayType.NON_CANCELLABLE_ALERT_UPDATE -> {
                        val confirmButtonTitle = context.getString(R.string.dialog_button_update)
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            message = message,
                            defaultButtonTitle = confirmButtonTitle,
                            cancelable = false
                        )
                    }
                    ErrorDisplayType.NON_CANCELLABLE_ALERT_MAINTENANCE -> {
                        // enableMaintenanceRestart is called before the alert is built. The
                        // computed message is not used; title and subtitle come from M1030 and
                        // M1031.
                        it.enableMaintenanceRestart(true)
                        router.showAlert(
                            dialogId = getErrorRoute(exception),
                            title = ResourceMessages.formatMessage(R.string.M1030),
                            message = ResourceMessages.formatMessage(R.string.M1031),
                            defaultButtonTitle = context.getString(R.string.dialog_button_confirm),
                            cancelButtonTitle = context.getString(R.string.dialog_button_app_stop),
                            cancelable = false
                        )
                    }
                }
                // The warning is reached only after a display branch runs, including NOT_DISPLAY.
                // Early returns above skip it.
                Logger.instance.logWarning(logTag, exception)
            }
        }
    }

    /**
     * Returns false when the error leads to re-login, app version error, app restart or maintenance.
     */
    fun isRecoverable(error: Exception): Boolean {
        val route = getErrorRoute(error)
        // Only these four routes count as unrecoverable. AppStop (denied app, OS or device),
        // ShowLogin and the empty route all return true. For example, DeniedDeviceException maps
        // to AppStop, so it is recoverable here. A route string changed in getErrorRoute must also
        // be changed here.
        return route != "MainActivity:ReLogin" &&
                route != "MainActivity:AppVerError" &&
                route != "MainActivity:AppRestart" &&
                route != "MainActivity:Maintenance"
    }

}
