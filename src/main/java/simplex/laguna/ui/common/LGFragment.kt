/*
 * Base fragment that builds its root view through createView and forwards each lifecycle callback
 * to every entry in mixins. In most callbacks it forwards after the super call; onCreateView
 * forwards before building the view. onCreate empties mixins and then calls onLoadState, so mixins
 * added in that hook receive onCreate and every later callback. title2 survives recreation through
 * the saved state. Child fragments drop their own animations while their parent is leaving or not
 * yet resumed, and the root view swallows touches.
 */
package simplex.laguna.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ScrollView
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import simplex.laguna.ui.mixin.FragmentMixin
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.ObjectTracker

abstract class LGFragment : Fragment(), ViewProvider<Fragment>, MixinContainer {

    override val mixins: MutableList<FragmentMixin> = mutableListOf()

    /**
     * Saved under "lg_fragment_title" and read back in onCreate.
     */
    var title2: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mixins.forEach {
            it.onActivityCreated(savedInstanceState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ObjectTracker.enabled) {
            ObjectTracker.track(this, "fragment:${javaClass.name}")
        }
        // Restored before onLoadState, so subclasses already see the saved title; a missing or
        // null value leaves title2 unchanged.
        savedInstanceState?.getString("lg_fragment_title")?.let {
            title2 = it
        }
        // Anything added before onCreate is discarded here, so mixins should be added in
        // onLoadState.
        mixins.clear()
        onLoadState(savedInstanceState)
        mixins.forEach {
            it.onCreate(savedInstanceState)
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        // Suppress child animations while the parent is hidden, removed or not yet resumed
        val parent = parentFragment
        if (parent != null) {
            // An alpha animation from 1 to 1 keeps the child fully visible and static. Example:
            // when the parent is being removed, the child stays drawn as-is while the parent's own
            // animation plays.
            val noAnimation = AlphaAnimation(1f, 1f)
            if (!enter) {
                if (parent.isHidden || parent.isRemoving) {
                    return noAnimation
                }
            } else {
                if (!parent.isResumed) {
                    return noAnimation
                }
            }

            return super.onCreateAnimation(transit, enter, nextAnim)
        }

        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        mixins.forEach {
            it.onCreateOptionsMenu(menu, inflater)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mixins.forEach {
            it.onCreateView(inflater, container, savedInstanceState)
        }
        // context!! throws if the fragment is not attached; the resulting root view is tracked
        // when ObjectTracker is enabled.
        return createView(UiHost.create(context!!, this))
            .also {
                if (ObjectTracker.enabled) {
                    ObjectTracker.track(it, "rootView:${javaClass.name}")
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        mixins.forEach {
            it.onDestroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mixins.forEach {
            it.onDestroyView()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mixins.forEach {
            it.onDetach()
        }
    }

    override fun onPause() {
        super.onPause()
        mixins.forEach {
            it.onPause()
        }
    }

    /**
     * Hook called in onCreate with the saved state, null on first creation; the place for
     * subclasses to register mixins.
     */
    protected open fun onLoadState(savedInstanceState: Bundle?) {

    }

    override fun subscribeVisibility(observable: Observable<Boolean>) {
        super.subscribeVisibility(observable)
    }

    override fun onResume() {
        super.onResume()
        mixins.forEach {
            it.onResume()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mixins.forEach {
            it.onSaveInstanceState(outState)
        }
        outState.putString("lg_fragment_title", title2)
    }

    override fun onStart() {
        super.onStart()
        mixins.forEach {
            it.onStart()
        }
    }

    override fun onStop() {
        super.onStop()
        mixins.forEach {
            it.onStop()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consume touches so they don't fall through to views underneath
        if (view !is ScrollView) {
            // A listener returning true keeps the view's own onTouchEvent from running, which is
            // why a ScrollView root is left out: it would no longer scroll.
            view.setOnTouchListener { _, _ -> true }
        }
        mixins.forEach {
            it.onViewCreated(view, savedInstanceState)
        }
    }
}
