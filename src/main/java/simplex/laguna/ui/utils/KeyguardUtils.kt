/*
 * Runs a fingerprint scan behind a modal dialog and reports the outcome through a Deferred.
 * showFingerprintAuthentication first checks for hardware and enrolled fingerprints. It then
 * presents the dialog through the router under a fixed tag and starts the scan with a shared
 * CancellationSignal. The dialog's cancel callback and the scan callbacks complete the same
 * Deferred and close the modal. cancelFingerprintAuthentication finds the dialog by that tag to
 * trigger the cancel path from outside.
 */
package simplex.laguna.ui.utils

import android.annotation.TargetApi
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.toast.makeToast

/**
 * Used both when presenting the dialog and when looking it up, so cancelFingerprintAuthentication
 * can find the dialog presented below.
 */
private const val fingerprintDialogTag = "KeyguardUtils:FINGERPRINT_AUTHENTICATION_DIALOG_TAG"

@Suppress("DEPRECATION")
fun Fragment.fingerprintManager(): FingerprintManagerCompat? = getContext()?.let() {
    FingerprintManagerCompat.from(it)
}

fun Fragment.canUseFingerprintAuthentication(): Boolean = fingerprintManager()?.let {
    return it.isHardwareDetected() && fingerprintManager()?.hasEnrolledFingerprints() ?: false
} ?: false


@Suppress("DEPRECATION")
@TargetApi(Build.VERSION_CODES.M)
fun Fragment.showFingerprintAuthentication(backkeyClosable: Boolean): Deferred<LGFingerprintAuthenticationResult> {
    val completable = CompletableDeferred<LGFingerprintAuthenticationResult>()

    // Completes at once without showing a dialog, so callers await the result the same way in
    // every case.
    if (canUseFingerprintAuthentication().not()) {
        completable.complete(LGFingerprintAuthenticationResult.FAILURE.apply {
            messageId = 1
            message = "Can not use FingerprintAuthentication."
        })
        return completable
    }

    // Set when the dialog cancelled the scan, so the error callback reports CANCEL instead of FAILURE.
    var selfCancelled = false
    val cancellationSignal = CancellationSignal()
    val arguments = mapOf<String, Any?>("isBackkeyClosable" to backkeyClosable)

    FingerprintAuthenticationDialogFragment().apply {
        setCancelCallback {
            // Cancelling the signal makes the scan report an error, which the error callback turns
            // into CANCEL because of the flag. The isCanceled check skips this when the signal was
            // already cancelled.
            this@showFingerprintAuthentication.closeModal {
                if (cancellationSignal.isCanceled().not()) {
                    selfCancelled = true
                    cancellationSignal.cancel()
                }
            }
        }
    }.also {
        this@showFingerprintAuthentication.getRouter()?.presentFragment(
            it, arguments, ModalPresentationStyle.OVER_FULL_SCREEN, tag = fingerprintDialogTag
        )
    }

    // The main-looper Handler delivers callbacks on the UI thread, so they can close the modal and
    // show a toast directly. No crypto object is passed, and the flags are 0.
    fingerprintManager()?.authenticate(
        null, 0, cancellationSignal,
        object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationError(code: Int, text: CharSequence?) {
                if (selfCancelled) {
                    completable.complete(LGFingerprintAuthenticationResult.CANCEL)
                } else {
                    completable.complete(
                        LGFingerprintAuthenticationResult.FAILURE.apply {
                            messageId = code
                            message = text
                        }
                    )
                }

                // Also cancelled here, so an error ends the scan before the dialog closes.
                if (cancellationSignal.isCanceled().not()) {
                    cancellationSignal.cancel()
                }
                closeModal()
            }

            // An unrecognised finger only shows a toast; the scan keeps going and the Deferred
            // stays open.
            override fun onAuthenticationFailed() {
                getContext()?.resources?.getString(R.string.lg_ui_keyguard_authentication_failed)?.let {
                    makeToast(this@showFingerprintAuthentication, it).show()
                }
            }

            override fun onAuthenticationHelp(code: Int, text: CharSequence?) {

            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                completable.complete(LGFingerprintAuthenticationResult.SUCCESS)
                closeModal()
            }

        }, Handler(Looper.getMainLooper()))

    return completable
}

fun Fragment.cancelFingerprintAuthentication() {
    getActivity()?.findModalFragment(fingerprintDialogTag)?.also {
        if (it is FingerprintAuthenticationDialogFragment) it.onCancelClicked()
    }
}
