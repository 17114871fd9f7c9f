/*
 * Creates a new LoginSessionHolder on each call, with no lookups in the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val LoginSessionHolderBinding: (NoArgSimpleBindingKodein<*>) -> LoginSessionHolder = {
    LoginSessionHolder()
}
