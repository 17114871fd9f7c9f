/*
 * Creates a new TransitionParamHolder on each call and takes nothing from the container.
 */
package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import org.kodein.di.bindings.NoArgSimpleBindingKodein

val TransitionParamHolderBinding: (NoArgSimpleBindingKodein<*>) -> TransitionParamHolder = {
    TransitionParamHolder()
}
