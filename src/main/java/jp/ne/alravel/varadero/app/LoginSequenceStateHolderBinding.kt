/*
 * Creates a new LoginSequenceStateHolder on each call and takes nothing from the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.LoginSequenceStateHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val LoginSequenceStateHolderBinding: (NoArgSimpleBindingKodein<*>) -> LoginSequenceStateHolder = {
    LoginSequenceStateHolder()
}
