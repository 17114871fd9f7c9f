/*
 * Decides whether the fragment can use biometric login, choosing the check by API level: below Q
 * it uses the fingerprint helper, on Q the biometric service's no-argument check, and from R a
 * check accepting weak or strong biometrics.
 */
package jp.ne.alravel.varadero.view.mixin

import android.hardware.biometrics.BiometricManager
import android.os.Build
import androidx.fragment.app.Fragment
import simplex.laguna.ui.utils.canUseFingerprintAuthentication

fun Fragment.canUseBiometricAuthentication(): Boolean {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        this.canUseFingerprintAuthentication()
    } else {
        // A fragment not attached to a context reports false.
        val context = this.context ?: return false
        val service: BiometricManager = context.getSystemService(BiometricManager::class.java)
        val canAuthenticate =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                service.canAuthenticate()
            } else {
                service.canAuthenticate(
                    (
                        BiometricManager.Authenticators.BIOMETRIC_WEAK
                            or BiometricManager.Authenticators.BIOMETRIC_STRONG
                    )
                )
            }

        canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS
    }
}
