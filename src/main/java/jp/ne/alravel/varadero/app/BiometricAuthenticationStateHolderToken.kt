/*
 * Captures BiometricAuthenticationStateHolder as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationStateHolder

import org.kodein.di.TypeReference

class BiometricAuthenticationStateHolderToken : TypeReference<BiometricAuthenticationStateHolder>()
