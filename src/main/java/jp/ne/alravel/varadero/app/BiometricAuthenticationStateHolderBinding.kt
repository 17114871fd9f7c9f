package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationStateHolder
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh BiometricAuthenticationStateHolder; the factory argument goes unused.
 */
val BiometricAuthenticationStateHolderBinding: (k) -> BiometricAuthenticationStateHolder = {
    BiometricAuthenticationStateHolder()
}
