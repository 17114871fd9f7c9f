/*
 * Runs fingerprint authentication through laguna's fragment helpers and maps the awaited result to
 * a state change or one of the dialogs from BiometricAuthenticationMixin. Unlike the prompt-based
 * class, it cancels the scan and clears modals when paused while RUNNING. A flag written on save
 * and read on create lets a recreated instance cancel a leftover scan in onStart.
 */
package jp.ne.alravel.varadero.view.mixin

import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.activities.LGDefaultActivity
import simplex.laguna.ui.utils.LGFingerprintAuthenticationResult
import simplex.laguna.ui.utils.cancelFingerprintAuthentication
import simplex.laguna.ui.utils.showFingerprintAuthentication

class FingerPrintAuthenticationMixin(
        activity: WeakReference<LGDefaultActivity>,
        kodein: Kodein
) : BiometricAuthenticationMixin(activity, kodein) {

    /**
     * True only from onCreate of a recreated instance until its next onStart.
     */
    private var restored = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in onSaveInstanceState. A null bundle, as on first
        // creation, gives false.
        restored = savedInstanceState?.getBoolean("BiometricAuthenticationMixin:isRestored") ?: false
    }

    /**
     * A restored instance cancels any fingerprint authentication left from before recreation, and
     * does this before the base onResume restarts the flow.
     */
    override fun onStart() {
        if (restored) {
            fragment?.cancelFingerprintAuthentication()
            restored = false
        }
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is always written as true, so any instance rebuilt from saved state counts as
        // restored.
        outState.putBoolean("BiometricAuthenticationMixin:isRestored", true)
    }

    override fun onPause() {
        // Pausing while RUNNING dismisses the dialog and cancels the scan.
        if (stateSubject.evaluateValue() == BiometricAuthenticationStateHolder.State.RUNNING) {
            pauseAuthentication()
        }
        super.onPause()
    }

    /**
     * Clears the router's modals first, then cancels the fingerprint scan. A null router or
     * fragment skips that step.
     */
    override fun pauseAuthentication() {
        router?.clearModals()
        fragment?.cancelFingerprintAuthentication()
    }

    /**
     * Unlike the prompt version, this Deferred completes only after the scan result is handled. A
     * null fragment or a null result throws IllegalStateException, which fails the Deferred.
     */
    override fun runAuthentication(scope: CoroutineScope): Deferred<Unit> = scope.async(Dispatchers.Main) {
        val deferred = fragment?.showFingerprintAuthentication(false)
                ?: throw IllegalStateException("Fragment is Null")

        when (deferred.await() ?: throw IllegalStateException("Fragment is Null")) {
            // Only SUCCESS changes stateSubject, and the other results show UI without changing
            // the state.
            LGFingerprintAuthenticationResult.SUCCESS ->
                stateSubject.onNext(BiometricAuthenticationStateHolder.State.SUCCESS)

            LGFingerprintAuthenticationResult.FAILURE ->
                when (LGFingerprintAuthenticationResult.FAILURE.messageId) {
                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT,
                    FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT ->
                        showFailureMessage()

                    else -> showFailureDialogWithCancel()
                }

            // A cancellation shows the dialog only if the state is still RUNNING, so a scan
            // cancelled after the state has moved on shows nothing.
            LGFingerprintAuthenticationResult.CANCEL ->
                if (stateSubject.evaluateValue() == BiometricAuthenticationStateHolder.State.RUNNING) {
                    showFailureDialogWithCancelAlt()
                }

            else -> Unit
        }
    }

}
