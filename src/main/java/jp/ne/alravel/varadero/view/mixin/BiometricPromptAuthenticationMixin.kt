/*
 * Shows the platform biometric prompt on the main thread and turns its callbacks into state
 * changes or dialogs provided by BiometricAuthenticationMixin. Each runAuthentication call cancels
 * any earlier prompt through the stored CancellationSignal, creates a new signal, and builds a
 * prompt with a cancel button and a callback object. Success pushes SUCCESS into stateSubject, a
 * rejected scan shows a toast, and errors go through handleAuthenticationError to a warning
 * dialog, a failure message or a failure dialog. Pausing does nothing here, so the prompt is not
 * dismissed by this class when the screen pauses.
 */
package jp.ne.alravel.varadero.view.mixin

import android.annotation.TargetApi
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import java.lang.ref.WeakReference
import jp.co.matsui.stockapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.kodein.di.Kodein
import jp.ne.alravel.varadero.view.components.toast.ProjectToastShower
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.activities.LGDefaultActivity

/**
 * The annotation only suppresses API-level lint checks and does not guard the calls, so instances
 * should be created only on Android P or later, where BiometricPrompt and Context.mainExecutor
 * exist.
 */
@TargetApi(Build.VERSION_CODES.P)
class BiometricPromptAuthenticationMixin(
        activity: WeakReference<LGDefaultActivity>,
        kodein: Kodein
) : BiometricAuthenticationMixin(activity, kodein) {

    /**
     * Signal for the prompt currently shown, kept between calls so the next run can cancel it
     * before starting a new one.
     */
    private var cancellationSignal: CancellationSignal? = null

    /**
     * The Deferred completes as soon as authenticate returns, before any scan result, and the
     * outcome arrives later through the callback. If context is null, nothing is shown and the
     * state stays as it was.
     */
    override fun runAuthentication(scope: CoroutineScope) = scope.async(Dispatchers.Main) {
        val context = context ?: return@async
        // Using the main executor means the cancel button and every callback run on the main
        // thread.
        val executor = context.mainExecutor
        cancellationSignal?.cancel()
        cancellationSignal = CancellationSignal()
        // This local non-null copy is what the cancel-button lambda and authenticate capture, so
        // they keep using this run's signal even after a later run replaces the field.
        val cs = cancellationSignal ?: return@async
        val builder = BiometricPrompt.Builder(context)
                .setTitle(context.getString(R.string.lg_ui_keyguard_dialog_title))
                .setDescription(context.getString(R.string.lg_ui_keyguard_dialog_message))
                .setNegativeButton(context.getString(R.string.lg_ui_keyguard_dialog_cancel),
                        executor,
                        DialogInterface.OnClickListener { _, _ ->
                            cs.cancel()
                            // The cancel button stops the scan and shows the alternative failure
                            // dialog itself, without checking the state as the cancellation branch
                            // of handleAuthenticationError does.
                            showFailureDialogWithCancelAlt()
                        })
        val prompt = builder.build()
        val callback = object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                Logger.logVerbose("onAuthenticationError.$errorCode, $errString")
                super.onAuthenticationError(errorCode, errString)
                handleAuthenticationError(errorCode, errString)
            }

            // This callback fires for a biometric that was read but not recognised, and the prompt
            // stays open. Only a toast is shown, and stateSubject is left unchanged so the user
            // can try again.
            override fun onAuthenticationFailed() {
                val message = context.getString(R.string.lg_ui_keyguard_authentication_failed)
                // The activity is held weakly, so if it has already been collected the toast is
                // skipped.
                activityRef.get()?.apply {
                    ProjectToastShower.showProjectToast(this, message)
                }
                Logger.logVerbose("onAuthenticationFailed.")
            }

            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpCode, helpString)
                Logger.logVerbose("onAuthenticationHelp.$helpCode, $helpString")
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
                Logger.logVerbose("onAuthenticationSucceeded.$result")
                // SUCCESS is the only state this class itself pushes into stateSubject.
                stateSubject.onNext(BiometricAuthenticationStateHolder.State.SUCCESS)
            }
        }
        prompt.authenticate(cs, executor, callback)
    }

    /**
     * Maps a BiometricPrompt error code to one of the inherited UI reactions, and any code not
     * listed falls to showFailureDialogWithCancel.
     */
    private fun handleAuthenticationError(errorCode: Int, errString: CharSequence?) {
        Logger.logVerbose("AuthenticationError. errorCode=$errorCode, errString=$errString")
        when (errorCode) {
            // Missing or unavailable hardware, no enrolled biometrics, or no device credential all
            // lead to the warning dialog.
            BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS,
            BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT,
            BiometricPrompt.BIOMETRIC_ERROR_NO_DEVICE_CREDENTIAL ->
                showWarningDialog()

            // A cancellation shows the dialog only while the state is still RUNNING. For example,
            // if the state is already SUCCESS when the cancel error arrives, nothing is shown.
            BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED,
            BiometricPrompt.BIOMETRIC_ERROR_CANCELED ->
                if (stateSubject.evaluateValue() == BiometricAuthenticationStateHolder.State.RUNNING) {
                    showFailureDialogWithCancelAlt()
                }

            // Lockouts show the failure message rather than a dialog.
            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT,
            BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT ->
                showFailureMessage()

            else ->
                showFailureDialogWithCancel()
        }
    }

    /**
     * A shown BiometricPrompt is not cancelled on pause here. Only a new run or the cancel button
     * cancels it.
     */
    override fun pauseAuthentication() {
        // do nothing
    }

}
