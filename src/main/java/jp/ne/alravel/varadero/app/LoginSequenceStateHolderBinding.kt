package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.view.mixin.LoginSequenceStateHolder
import org.kodein.di.bindings.k

/**
 * Each call builds a fresh LoginSequenceStateHolder; the factory argument goes unused.
 */
val LoginSequenceStateHolderBinding: (k) -> LoginSequenceStateHolder = {
    LoginSequenceStateHolder()
}
