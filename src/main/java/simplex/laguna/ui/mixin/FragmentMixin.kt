/*
 * Defines the callbacks a fragment mixin receives, mirroring the fragment lifecycle, plus an
 * active/inactive signal. FragmentMixinDefaults holds the shared behaviour: onResume and onPause
 * report active and inactive unless the mixin is suspended. bindVisibilityEvents switches the
 * mixin over to an observable of visibility, and onDestroy ends that subscription. Callbacks with
 * an empty body here are optional for implementers and the others must be supplied, which
 * BaseFragmentMixin does by forwarding to the defaults.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface FragmentMixin {

    /**
     * Keeps the current visibility subscription so it can be disposed when rebinding or on
     * destroy.
     */
    var disposable: Disposable?

    // Set once visibility comes from bindVisibilityEvents; onResume/onPause then no longer switch the active state.
    var isSuspended: Boolean

    fun onViewCreated()

    fun onInactive()

    fun onActive()

    fun onVisible()

    /**
     * Each true emission calls onActive and each false emission calls onInactive.
     */
    fun bindVisibilityEvents(observable: Observable<Boolean>)

    fun onCreate(bundle: Bundle?) {}

    fun onActivityCreated(bundle: Bundle?) {}

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {}

    fun onViewCreated(view: View, savedInstanceState: Bundle?) {}

    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater)

    fun onStart() {}

    fun onResume() {}

    fun onStop() {}

    fun onPause() {}

    fun onDestroyView() {}

    fun onSaveInstanceState(outState: Bundle)

    fun onDestroy() {}

    fun onDetach()

    object FragmentMixinDefaults {

        fun onViewCreated(mixin: FragmentMixin) {}

        fun onInactive(mixin: FragmentMixin) {}

        fun onActive(mixin: FragmentMixin) {}

        fun onVisible(mixin: FragmentMixin) {}

        fun bindVisibilityEvents(mixin: FragmentMixin, observable: Observable<Boolean>) {
            mixin.apply {
                isSuspended = true

                // Ends any earlier binding, so only one observable drives the mixin at a time.
                disposable?.dispose()

                disposable = observable
                    .subscribe {
                        if (it) {
                            onActive()
                        } else {
                            onInactive()
                        }
                    }
            }
        }

        fun onCreate(mixin: FragmentMixin, bundle: Bundle?) {}

        fun onActivityCreated(mixin: FragmentMixin, bundle: Bundle?) {}

        fun onCreateView(mixin: FragmentMixin, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {}

        fun onViewCreated(mixin: FragmentMixin, view: View, savedInstanceState: Bundle?) {}

        fun onCreateOptionsMenu(mixin: FragmentMixin, menu: Menu, inflater: MenuInflater) {}

        fun onSaveInstanceState(mixin: FragmentMixin, outState: Bundle) {}

        // Example: once bindVisibilityEvents has run, isSuspended is true, so a resume calls
        // nothing here and only the observable's values switch the state.
        fun onResume(mixin: FragmentMixin) {
            if (!mixin.isSuspended) {
                mixin.onActive()
            }
        }

        fun onPause(mixin: FragmentMixin) {
            if (!mixin.isSuspended) {
                mixin.onInactive()
            }
        }


        fun onDestroyView(mixin: FragmentMixin) {}

        // The reference is set to null so the ended subscription is not kept.
        fun onDestroy(mixin: FragmentMixin) {
            mixin.apply {
                disposable?.dispose()
                disposable = null
            }
        }

        fun onDetach(mixin: FragmentMixin) {}
    }

}
