/*
 * Builds a KeystoreManager for a Kodein no-argument binding, resolving the Context through
 * ContextToken with a null tag and a fixed store name; each call constructs a new manager.
 */
package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.TT

import simplex.laguna.util.environment.KeystoreManager

internal object EnvironmentKeystoreProvider : Function1<NoArgSimpleBindingKodein<*>, KeystoreManager> {

  override fun invoke(receiver: NoArgSimpleBindingKodein<*>): KeystoreManager {
    return KeystoreManager(
        receiver.dkodein.Instance(TT(ContextToken()), null), "varadero_keystore"
    )
  }
}
