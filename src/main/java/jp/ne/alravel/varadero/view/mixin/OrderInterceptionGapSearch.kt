package jp.ne.alravel.varadero.view.mixin

import org.kodein.di.KodeinAware
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleMixin

/** [useOrderInterceptionMixin] under the name the search result screen calls. */
fun <T> T.registerOrderInterception(rxLifecycleMixin: RxLifecycleMixin, fragmentBoundIdMixin: FragmentBoundIdMixin)
        where T : LGFragment, T : OrderInterceptionHolder, T : KodeinAware =
    useOrderInterceptionMixin(rxLifecycleMixin, fragmentBoundIdMixin)
