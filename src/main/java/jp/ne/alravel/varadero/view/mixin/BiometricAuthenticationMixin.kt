/*
 * Drives a biometric login prompt for a weakly held activity and publishes its progress as State
 * values on the subject kept by the injected state holder. create picks a subclass by API level,
 * and each subclass supplies runAuthentication and pauseAuthentication. runBiometricAuthentication
 * marks the flow RUNNING, then either runs the subclass flow or shows a warning when the root
 * fragment cannot use biometrics. Alerts carry one of two dialog ids. onCreate subscribes to
 * created dialogs and routes their awaited results through dispatchDialogResult, which sets a new
 * state or retries. onPause and onResume stop and restart a running flow, and onDestroy ends the
 * dialog subscription.
 */
package jp.ne.alravel.varadero.view.mixin

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.app.ActivityLifecycle
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationStateHolder.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.router.Router

abstract class BiometricAuthenticationMixin protected constructor(
    val activityRef: WeakReference<LGDefaultActivity>,
    override val kodein: Kodein) : ActivityLifecycle, KodeinAware {
  companion object {
    /**
     * Failure alerts carry this id; dispatchDialogResult and isShowingAlert match on it.
     */
    private const val DIALOG_ID = "BiometricAuthenticationService:BiometricAuthentication:Failure"

    /**
     * The warning alert carries this id; its results end the flow rather than retry.
     */
    private const val USER_CANCEL = "BiometricAuthenticationService:UserCancel"

    /**
     * API 28 (P) and above get BiometricPromptAuthenticationMixin, and lower levels get
     * FingerPrintAuthenticationMixin; the WeakReference does not keep the activity alive.
     */
    fun create(activity: LGDefaultActivity, kodein: Kodein): BiometricAuthenticationMixin =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          BiometricPromptAuthenticationMixin(WeakReference(activity), kodein)
        } else {
          FingerPrintAuthenticationMixin(WeakReference(activity), kodein)
        }
  }

  /**
   * State lives on this injected holder rather than in the mixin, so every reader of that holder
   * instance sees the same subject.
   */
  val stateHolder: BiometricAuthenticationStateHolder by instance()

  /**
   * Set only when runBiometricAuthentication receives a non-null value; retries pass none, so
   * earlier values stay.
   */
  var loginTiming: String? = null
  var screenName: String? = null
  private var disposables: CompositeDisposable? = null
  val stateSubject: BehaviorSubject<State>
    get() = stateHolder.stateSubject

  /**
   * Context, fragment and router all become null once the activity is collected, and the
   * router?.showAlert calls then do nothing.
   */
  val context: Context?
    get() = activityRef.get()?.baseContext

  val fragment: Fragment?
    get() = router?.rootFragment

  val router: Router?
    get() = activityRef.get()?.router

  /**
   * Is true if any open modal carries either dialog id, and false when there is no router.
   */
  val isShowingAlert: Boolean
    get() = router?.anyModalMatches { it.getDialogId() == DIALOG_ID || it.getDialogId() == USER_CANCEL } ?: false

  /**
   * Ids other than the two constants are ignored. Under USER_CANCEL, NEUTRAL forces a close and
   * any other action, such as OK, emits USER_CANCEL.
   */
  private fun dispatchDialogResult(id: String, action: DialogActionType) {
    when (id) {
      DIALOG_ID -> { // 生体認証の失敗ダイアログ
        // CANCEL (the negative button) and NEUTRAL end the flow; any other action retries authentication.
        when (action) {
          DialogActionType.CANCEL -> stateSubject.onNext(State.FAILURE)
          DialogActionType.NEUTRAL -> stateSubject.onNext(State.FORCE_CLOSE)
          // retry
          else -> runBiometricAuthentication()
        }
      }
      USER_CANCEL -> { // 生体認証がユーザによりキャンセルされた
        when (action) {
          DialogActionType.NEUTRAL -> stateSubject.onNext(State.FORCE_CLOSE)
          else -> {
            stateSubject.onNext(State.USER_CANCEL)
          }
        }
      }
    }
  }

  /**
   * Called inside runBiometricAuthentication's coroutine with that scope; the result is awaited
   * there.
   */
  protected abstract fun runAuthentication(scope: CoroutineScope): Deferred<Unit>
  protected abstract fun pauseAuthentication()

  /**
   * Resumes a flow that onPause marked PAUSE.
   */
  override fun onResume() {
    // biometric authentication pausing state
    if (stateSubject.evaluateValue() == BiometricAuthenticationStateHolder.State.PAUSE) {
      // do not run biometric authentication while one of its dialogs is showing
      if (!isShowingAlert) {
        runBiometricAuthentication()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
  }

  /**
   * A flow still RUNNING here is marked PAUSE and stopped; onResume restarts it.
   */
  override fun onPause() {
    // biometric authentication running state
    if (stateSubject.evaluateValue() == BiometricAuthenticationStateHolder.State.RUNNING) {
      // PAUSE is set before stopping, so onResume finds PAUSE and restarts the flow.
      stateSubject.onNext(State.PAUSE)
      pauseAuthentication()
    }
  }

  /**
   * Nothing starts here: onResume restarts a paused flow, and dialog results are dispatched until
   * onDestroy.
   */
  override fun onStart() {
  }

  /**
   * ActivityLifecycle has no onDestroy; MainActivity.onDestroy calls this. After this, dialog
   * results are not dispatched until onCreate subscribes again.
   */
  fun onDestroy() {
    disposables?.dispose()
  }

  override fun onCreate(bundle: Bundle?) {
    // Dropping any earlier subscription keeps a repeated onCreate from dispatching each dialog
    // result twice.
    disposables?.dispose()

    val compositeDisposable = CompositeDisposable()
    disposables = compositeDisposable
    // Only dialogs that are DialogResultProviders with a non-null result are tracked; the result
    // is awaited on the main scope and then dispatched by dialog id.
    DialogManager.dialogCreated
        .subscribe { (dialogId, dialog) ->
          (dialog as? DialogResultProvider)?.result?.let { deferredActionType ->
            launchInMainScope {
              dispatchDialogResult(dialogId, deferredActionType.await())
            }
          }
        }
        .addTo(compositeDisposable)
  }

  @Suppress("MemberVisibilityCanBePrivate")
  fun runBiometricAuthentication(loginTiming: String? = null, screenName: String? = null) {
    launchInMainScope {
      // RUNNING is set even on the warning path. If onPause runs while the warning shows, the
      // state becomes PAUSE, and onResume then skips the restart because an alert is showing.
      stateSubject.onNext(State.RUNNING)
      val target = fragment
      if (target != null && target.canUseBiometricAuthentication()) {
        // Only non-null arguments overwrite the stored values, so a retry from
        // dispatchDialogResult keeps the earlier timing and screen name.
        loginTiming?.let { this@BiometricAuthenticationMixin.loginTiming = it }
        screenName?.let { this@BiometricAuthenticationMixin.screenName = it }
        // Suspends until the subclass flow completes, so this coroutine ends with it.
        runAuthentication(this).await()
      } else {
        showWarningDialog()
      }
    }
  }

  /**
   * Failure dialogs all share DIALOG_ID, so their results take the same dispatch branch; the
   * warning shows under USER_CANCEL, so its OK ends the flow instead of warning again.
   */
  protected fun showFailureDialogWithCancel() {
    // Message M1009 with OK and Cancel labels; a CANCEL result sets FAILURE, and other results
    // except NEUTRAL retry.
    router?.showAlert(DIALOG_ID, "",
        ResourceMessages.formatMessage(R.string.M1009),
        ResourceMessages.formatResource(R.string.lg_ui_common_ok),
        ResourceMessages.formatResource(R.string.lg_ui_common_cancel), null, false)
  }

  /**
   * Message M1012 with only an OK label; its result retries authentication.
   */
  protected fun showFailureMessage() {
    router?.showAlert(DIALOG_ID, "",
        ResourceMessages.formatMessage(R.string.M1012),
        ResourceMessages.formatResource(R.string.lg_ui_common_ok), null, null, false)
  }

  protected fun showFailureDialogWithCancelAlt() {
    // Passes the same arguments as showFailureDialogWithCancel.
    router?.showAlert(DIALOG_ID, "",
        ResourceMessages.formatMessage(R.string.M1009),
        ResourceMessages.formatResource(R.string.lg_ui_common_ok),
        ResourceMessages.formatResource(R.string.lg_ui_common_cancel), null, false)
  }

  protected fun showWarningDialog() {
    // Message M1008 with an OK label; that result emits the USER_CANCEL state.
    router?.showAlert(USER_CANCEL, "",
        ResourceMessages.formatMessage(R.string.M1008),
        ResourceMessages.formatResource(R.string.lg_ui_common_ok), null, null, false)
  }
}
