/*
 * Outcome of a fingerprint scan, with an optional error code and text.
 */
package simplex.laguna.ui.utils

enum class LGFingerprintAuthenticationResult {
    SUCCESS, CANCEL, FAILURE;

    var message: CharSequence? = null
    var messageId: Int? = null
}
