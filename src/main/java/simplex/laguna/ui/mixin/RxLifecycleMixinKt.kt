/*
 * Creates the RxLifecycleMixin, stores it on the host and adds the same instance to the fragment's
 * mixins.
 */
package simplex.laguna.ui.mixin

import simplex.laguna.ui.common.LGFragment

fun <T> T.useRxLifecycleMixin()
        where T : LGFragment, T : RxLifecycleHost {
    rxLifecycleMixin = RxLifecycleMixin(this)
    mixins.add(rxLifecycleMixin)
}
