/*
 * Builds an OrderInterceptionMixin from the fragment's Kodein container and the given lifecycle
 * and id mixins, stores it in orderInterceptionMixin and adds it to mixins.
 */
package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.KodeinAware
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin

fun <T> T.useOrderInterceptionMixin(rxLifecycleMixin: RxLifecycleMixin, fragmentBoundIdMixin: FragmentBoundIdMixin)
        where T : LGFragment, T : OrderInterceptionHolder, T : KodeinAware {

    orderInterceptionMixin = OrderInterceptionMixin(this, kodein, rxLifecycleMixin, fragmentBoundIdMixin)

    mixins.add(orderInterceptionMixin)
}
