package jp.ne.alravel.varadero.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.ActivityLifecycle
import jp.ne.alravel.varadero.app.MainActivity
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.ApplicationProperty
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.ui.activities.LGDefaultActivity

/**
 * Decides how a user gets a session: at app start (automatic login, biometric login or an
 * anonymous session), when an anonymous session failed, and when a screen asks for login (biometric
 * login when it is switched on, else the login modal). Lives in the activity's mixins beside
 * [LoginSequenceMixin] and [BiometricAuthenticationMixin], which do the work.
 */
class UserAuthenticationMixin private constructor(
    private val activityRef: WeakReference<LGDefaultActivity>,
    override val kodein: Kodein
) : ActivityLifecycle, KodeinAware {
    companion object Factory {
        fun create(activity: LGDefaultActivity, kodein: Kodein): UserAuthenticationMixin {
            return UserAuthenticationMixin(WeakReference(activity), kodein)
        }
    }

    enum class StartupType {
        /** A screen asks the user to log in. */
        LOGIN,
        /** The loading screen found no session after initializing. */
        APP_INITIALIZE,
        /** The anonymous session was rejected and has been cleared. */
        ANONYMOUS_SESSION_FAILURE
    }

    private var fragmentRef: WeakReference<Fragment>? = null
    private var loginTiming: String? = null
    private var disposables: CompositeDisposable? = null

    private val mixins get() = (activityRef.get() as? MainActivity)?.mixins
    private val biometric get() = mixins?.find { it is BiometricAuthenticationMixin } as? BiometricAuthenticationMixin
    private val loginSequence get() = mixins?.find { it is LoginSequenceMixin } as? LoginSequenceMixin

    fun startup(fragment: Fragment, loginTiming: String?, startupType: StartupType) {
        fragmentRef = WeakReference(fragment)
        this.loginTiming = loginTiming
        when (startupType) {
            StartupType.APP_INITIALIZE -> when {
                ApplicationProperty.isAutomaticAuthenticationEnabled && hasSavedLogin() ->
                    loginWithSavedInfo(fragment, ScreenId.L010)
                ApplicationProperty.isBiometricAuthenticationEnabled && hasSavedLogin() && biometric != null ->
                    biometric?.runBiometricAuthentication(loginTiming, fragment.screenName)
                else -> fragment.anonymousLogin(ScreenId.L010)
            }
            StartupType.ANONYMOUS_SESSION_FAILURE -> fragment.anonymousLogin(ScreenId.NOT_SCREEN)
            StartupType.LOGIN ->
                if (ApplicationProperty.isBiometricAuthenticationEnabled && hasSavedLogin() && biometric != null) {
                    biometric?.runBiometricAuthentication(loginTiming, fragment.screenName)
                } else {
                    showLoginModal(loginTiming.orEmpty())
                }
        }
    }

    fun showLoginModal(loginTiming: String) {
        val activity = activityRef.get() ?: return
        activity.router?.showModal(
            "modal/login",
            mapOf(
                "loginTiming" to loginTiming,
                "screenName" to fragmentRef?.get()?.screenName.orEmpty()
            )
        )
    }

    private fun hasSavedLogin(): Boolean =
        !ApplicationProperty.loginId.isNullOrEmpty() && !ApplicationProperty.loginPassword.isNullOrEmpty()

    private fun loginWithSavedInfo(fragment: Fragment, screenId: ScreenId) {
        val context = fragment.context ?: return
        loginSequence?.login(
            fragment,
            LoginSequenceMixin.LoginContext(
                screenId = screenId,
                loginId = ApplicationProperty.loginId.orEmpty(),
                password = ApplicationProperty.loginPassword.orEmpty(),
                howToLogin = context.getString(R.string.tracking_how_to_login_login_screen),
                loginTiming = loginTiming.orEmpty(),
                previousScreen = fragment.screenName,
                restartOnNetworkError = true,
                reLogin = false
            )
        )
    }

    /**
     * A finished biometric check logs in with the saved login info; a refused or cancelled one
     * falls back to the login modal.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        disposables?.dispose()
        val bag = CompositeDisposable()
        disposables = bag
        biometric?.stateSubject?.subscribe { state ->
            val fragment = fragmentRef?.get() ?: return@subscribe
            when (state) {
                BiometricAuthenticationStateHolder.State.SUCCESS -> loginWithSavedInfo(fragment, ScreenId.L020)
                BiometricAuthenticationStateHolder.State.FAILURE,
                BiometricAuthenticationStateHolder.State.USER_CANCEL -> showLoginModal(loginTiming.orEmpty())
                else -> Unit
            }
        }?.addTo(bag)
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
    }
}
