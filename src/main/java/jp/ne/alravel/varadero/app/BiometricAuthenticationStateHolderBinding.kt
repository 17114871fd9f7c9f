/*
 * Creates a new BiometricAuthenticationStateHolder on each call. It reads nothing from the
 * container and needs no arguments.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationStateHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val BiometricAuthenticationStateHolderBinding: (NoArgSimpleBindingKodein<*>) -> BiometricAuthenticationStateHolder = {
    BiometricAuthenticationStateHolder()
}
