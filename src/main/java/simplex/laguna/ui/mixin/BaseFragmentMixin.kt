/*
 * Gives fragment mixins a base class that holds the visibility subscription, the suspended flag
 * and a weak reference to the fragment. It routes every lifecycle callback to the matching
 * function in FragmentMixinDefaults. Subclasses override a callback, call super so the default
 * behaviour still runs, then add their own work.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import simplex.laguna.ui.mixin.FragmentMixin.FragmentMixinDefaults

/**
 * The fragment is held only weakly, so the mixin does not keep it reachable. Every
 * fragmentRef.get() caller must handle a null result once the fragment is collected.
 */
abstract class BaseFragmentMixin(fragment: Fragment) : FragmentMixin {

    /**
     * This is the subscription made by bindVisibilityEvents. The defaults dispose and clear it in
     * onDestroy.
     */
    override var disposable: Disposable? = null

    override var isSuspended: Boolean = false

    /**
     * Open so subclasses can supply their own reference. EmbedFragmentMixin reads it to reach the
     * child fragment manager.
     */
    open val fragmentRef = WeakReference(fragment)

    override fun onViewCreated() = FragmentMixinDefaults.onViewCreated(this)

    override fun onInactive() = FragmentMixinDefaults.onInactive(this)

    override fun onActive() = FragmentMixinDefaults.onActive(this)

    override fun onVisible() = FragmentMixinDefaults.onVisible(this)

    override fun bindVisibilityEvents(observable: Observable<Boolean>) = FragmentMixinDefaults.bindVisibilityEvents(this, observable)

    override fun onCreate(bundle: Bundle?) = FragmentMixinDefaults.onCreate(this, bundle)

    override fun onActivityCreated(bundle: Bundle?) = FragmentMixinDefaults.onActivityCreated(this, bundle)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentMixinDefaults.onCreateView(this, inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = FragmentMixinDefaults.onViewCreated(this, view, savedInstanceState)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) = FragmentMixinDefaults.onCreateOptionsMenu(this, menu, inflater)

    override fun onResume() = FragmentMixinDefaults.onResume(this)

    override fun onPause() = FragmentMixinDefaults.onPause(this)

    override fun onDestroyView() = FragmentMixinDefaults.onDestroyView(this)

    override fun onSaveInstanceState(outState: Bundle) = FragmentMixinDefaults.onSaveInstanceState(this, outState)

    /**
     * A subclass that overrides onDestroy must call super, or the visibility subscription is never
     * disposed.
     */
    override fun onDestroy() = FragmentMixinDefaults.onDestroy(this)

    override fun onDetach() = FragmentMixinDefaults.onDetach(this)

}
