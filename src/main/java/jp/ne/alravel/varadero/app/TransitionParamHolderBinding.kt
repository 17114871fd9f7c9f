package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh TransitionParamHolder; the factory argument goes unused.
 */
val TransitionParamHolderBinding: (k) -> TransitionParamHolder = {
    TransitionParamHolder()
}
