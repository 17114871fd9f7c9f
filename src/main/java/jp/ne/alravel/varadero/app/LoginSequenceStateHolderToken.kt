/*
 * Captures LoginSequenceStateHolder as a Kodein type key that survives generic erasure.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.LoginSequenceStateHolder

import org.kodein.di.TypeReference

class LoginSequenceStateHolderToken : TypeReference<LoginSequenceStateHolder>()
