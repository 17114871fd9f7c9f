package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.fcm.FcmPreferences
import org.kodein.di.c
import org.kodein.di.bindings.k

/**
 * FcmPreferences receives the Context looked up through ContextTypeToken, with null.
 */
val FcmPreferencesBinding: (k) -> FcmPreferences = {
    FcmPreferences(
        it.d().a(c(ContextTypeToken()), null)
    )
}
