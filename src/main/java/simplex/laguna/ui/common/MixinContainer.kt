/*
 * Lets a holder of FragmentMixin objects feed one Boolean visibility stream to all of them.
 */
package simplex.laguna.ui.common

import io.reactivex.Observable
import simplex.laguna.ui.mixin.FragmentMixin

interface MixinContainer {

    val mixins: List<FragmentMixin>

    /**
     * Every mixin gets the same observable; an empty list makes this a no-op.
     */
    fun bind(observable: Observable<Boolean>) {
        mixins.forEach {
            it.bindVisibilityEvents(observable)
        }
    }

    /** Drives the mixins' visibility from [observable] (see [bind]). */
    fun subscribeVisibility(observable: Observable<Boolean>) = bind(observable)
}
