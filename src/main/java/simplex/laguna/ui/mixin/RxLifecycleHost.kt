/*
 * Lets a host fragment reach the disposable groups and rx state saving of its RxLifecycleMixin
 * through default interface members. Every getter and call goes through RxLifecycleHostDefaults to
 * the mixin stored in rxLifecycleMixin.
 */
package simplex.laguna.ui.mixin

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

interface RxLifecycleHost {

    var rxLifecycleMixin: RxLifecycleMixin

    /**
     * Read this through the getter each time, because the mixin replaces the group after every
     * pause. A reference kept from before a pause points to a disposed group, and the same holds
     * for destroyViewDisposables after the view is destroyed.
     */
    val pauseDisposables: CompositeDisposable
        get() = RxLifecycleHostDefaults.getPauseDisposables(this)

    val destroyDisposables: CompositeDisposable
        get() = RxLifecycleHostDefaults.getDestroyDisposables(this)

    val destroyViewDisposables: CompositeDisposable
        get() = RxLifecycleHostDefaults.getDestroyViewDisposables(this)

    /**
     * customTag is passed straight to the mixin's SubjectStateSaver binding.
     */
    fun registerRxStateViewModel(viewModel: Any, customTag: String? = null) =
        RxLifecycleHostDefaults.registerRxStateViewModel(this, viewModel, customTag)

    object RxLifecycleHostDefaults {

        fun getPauseDisposables(host: RxLifecycleHost) = host.rxLifecycleMixin.pauseDisposables

        fun getDestroyDisposables(host: RxLifecycleHost) = host.rxLifecycleMixin.destroyDisposables

        fun getDestroyViewDisposables(host: RxLifecycleHost) = host.rxLifecycleMixin.destroyViewDisposables

        fun registerRxStateViewModel(host: RxLifecycleHost, viewModel: Any, customTag: String?) {
            host.rxLifecycleMixin.apply {
                registerRxStateViewModel(viewModel, customTag)
            }
        }

        // Typed as a plain Observable, so callers can subscribe but cannot push values.
        fun getVisibilitySubject(host: RxLifecycleHost): Observable<Boolean> = host.rxLifecycleMixin.visibilitySubject

    }

}
