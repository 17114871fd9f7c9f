package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.k
import org.kodein.di.c

import simplex.laguna.util.environment.KeystoreManager

internal object EnvironmentKeystoreProvider : Function1<k, KeystoreManager> {

  override fun invoke(receiver: k): KeystoreManager {
    // Builds a new KeystoreManager per call, with ContextToken keying its first argument.
    return KeystoreManager(
        receiver.d().a(c(ContextToken()), null), "varadero_keystore"
    )
  }
}
