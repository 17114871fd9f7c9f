/*
 * Builds FcmPreferences around the Context resolved untagged through ContextTypeToken, so an
 * untagged Context binding must exist in the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.fcm.FcmPreferences
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val FcmPreferencesBinding: (NoArgSimpleBindingKodein<*>) -> FcmPreferences = {
    FcmPreferences(
        it.dkodein.Instance(TT(ContextTypeToken()), null)
    )
}
