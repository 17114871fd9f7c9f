package jp.ne.alravel.varadero.app

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import jp.ne.alravel.varadero.router.ProjectRouteConfig
import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.LoginSequenceMixin
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.showLogin
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.router.RouteConfig
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * The app's only screen activity: routes from [ProjectRouteConfig], root "loading". It holds the
 * login, authentication and biometric mixins, and answers the "MainActivity:*" alerts that the
 * error handlers show (restart, login, re-login, version error, stop, maintenance).
 */
class MainActivity : LGDefaultActivity(), KodeinAware {
    companion object {
        private const val TAG = "MainActivity"
        const val ROUTE_APP_RESTART = "MainActivity:AppRestart"
        const val ROUTE_SHOW_LOGIN = "MainActivity:ShowLogin"
        const val ROUTE_RE_LOGIN = "MainActivity:ReLogin"
        const val ROUTE_APP_VER_ERROR = "MainActivity:AppVerError"
        const val ROUTE_APP_STOP = "MainActivity:AppStop"
        const val ROUTE_MAINTENANCE = "MainActivity:Maintenance"
    }

    override val kodein: Kodein by lazy { (applicationContext as KodeinAware).kodein }

    private val initializeStateHolder: InitializeStateHolder by instance()

    override val rootFragmentTag: String = "loading"

    /** Activity-wide mixins; fragments find the login and authentication ones here. */
    val mixins: MutableList<ActivityLifecycle> = mutableListOf()

    /** The fragment each shown "MainActivity:*" alert was raised from. */
    private val dialogFragments = mutableMapOf<String, WeakReference<Fragment>>()

    /** Set while the maintenance alert is up: its confirm button restarts the app. */
    private var restartOnMaintenanceConfirm = false

    private val disposables = CompositeDisposable()

    override fun createRoute(): RouteConfig = ProjectRouteConfig.initConfig(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        mixins.add(LoginSequenceMixin.create(this, kodein))
        mixins.add(UserAuthenticationMixin.create(this, kodein))
        mixins.add(BiometricAuthenticationMixin.create(this, kodein))
        super.onCreate(savedInstanceState)
        if (isLaunchCancelled) {
            return
        }
        DialogManager.dialogCreated
            .filter { it.first.startsWith("MainActivity:") }
            .subscribe { (route, dialog) ->
                (dialog as? DialogResultProvider)?.result?.let { result ->
                    launchInMainScope { onErrorDialogResult(route, result.await()) }
                }
            }
            .addTo(disposables)
        mixins.forEach { it.onCreate(savedInstanceState) }
    }

    override fun onStart() {
        super.onStart()
        mixins.forEach { it.onStart() }
    }

    override fun onResume() {
        super.onResume()
        mixins.forEach { it.onResume() }
    }

    override fun onPause() {
        mixins.forEach { it.onPause() }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // ActivityLifecycle has no onStop; the login sequence ends its started-only steps here.
        mixins.forEach { (it as? LoginSequenceMixin)?.onStop() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mixins.forEach { it.onSaveInstanceState(outState) }
    }

    override fun onDestroy() {
        disposables.dispose()
        mixins.forEach { (it as? BiometricAuthenticationMixin)?.onDestroy() }
        super.onDestroy()
    }

    /**
     * Remembers which fragment raised the alert of [route]. False when that alert is already
     * waiting for an answer, so it is not shown twice.
     */
    fun registerDialogFragment(route: String, fragment: Fragment?): Boolean {
        if (dialogFragments.containsKey(route)) {
            return false
        }
        dialogFragments[route] = WeakReference(fragment)
        return true
    }

    /** Whether confirming the maintenance alert restarts the app. */
    fun enableMaintenanceRestart(enabled: Boolean) {
        restartOnMaintenanceConfirm = enabled
    }

    private fun onErrorDialogResult(route: String, action: DialogActionType) {
        val fragment = dialogFragments.remove(route)?.get()
        Logger.logVerboseTagged(TAG, "error dialog $route closed by $action")
        when (route) {
            ROUTE_APP_RESTART -> restartApp()
            ROUTE_SHOW_LOGIN -> if (action == DialogActionType.OK) fragment?.showLogin()
            ROUTE_RE_LOGIN -> if (action == DialogActionType.OK) fragment?.showLogin() else restartApp()
            ROUTE_APP_VER_ERROR -> {
                if (action == DialogActionType.OK) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        android.net.Uri.parse("market://details?id=$packageName")))
                }
                finishAffinity()
            }
            ROUTE_APP_STOP -> finishAffinity()
            ROUTE_MAINTENANCE -> {
                if (action == DialogActionType.OK && restartOnMaintenanceConfirm) {
                    restartApp()
                } else {
                    finishAffinity()
                }
                restartOnMaintenanceConfirm = false
            }
        }
    }

    /**
     * Starts over from the launcher: the initializers run again on the loading screen.
     */
    fun restartApp() {
        initializeStateHolder.setState(InitializeState.NOT_INITIALIZE)
        val intent = Intent(this, LauncherActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        finish()
        startActivity(intent)
    }
}
