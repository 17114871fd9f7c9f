/*
 * Manages child fragments shown in container views of a host fragment. Callers register one or
 * more fragment classes per container id, each with an optional tag and initializer. onViewCreated
 * fills each container with its selected registration, or the first one, and selectFragment swaps
 * a container's fragment later. The chosen tag per container lives in selectors, which onCreate
 * restores and onSaveInstanceState writes, so the choice survives recreation. Registrations are
 * cleared in onDestroyView, so they must be registered again before the next onViewCreated.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

class EmbedFragmentMixin(fragment: Fragment) : BaseFragmentMixin(fragment) {

    /**
     * Maps a container id to the tag of its selected registration. It is assigned in onCreate, so
     * selectFragment and onViewCreated must not run before that.
     */
    lateinit var selectors: MutableMap<Int, String?>

    private val fragmentRegistrations = mutableListOf<FragmentSpec>()

    fun register(
        id: Int,
        fragmentClass: Class<out Fragment>,
        tag: String? = null,
        initializer: ((Fragment) -> Unit)? = null
    ) {
        fragmentRegistrations.add(FragmentSpec(id, fragmentClass, tag, initializer))
    }

    fun selectFragment(id: Int, tag: String?, callback: (() -> Unit)?) {
        // The match on id and tag is exact, so a null tag only matches registrations made without
        // a tag. When nothing matches, the call returns without recording anything.
        val spec = fragmentRegistrations.firstOrNull { it.id == id && it.tag == tag } ?: return
        // The choice is recorded before the transaction, so it is saved even when the fragment or
        // its child manager is gone.
        selectors[id] = spec.tag
        fragmentRef.get()?.also { fragment ->
            fragment.childFragmentManager?.also { fragmentManager ->
                val transaction = fragmentManager.beginTransaction()

                attachFragment(transaction, spec)

                if (callback != null) {
                    // The callback runs only after the transaction commits.
                    transaction.runOnCommit(FunctionRunnable(callback))
                }

                transaction.commit()
            }
        }
    }

    private fun attachFragment(transaction: FragmentTransaction, spec: FragmentSpec) {
        // Each call creates a fresh instance through the no-argument constructor. The initializer
        // runs before the instance enters the transaction.
        val instance = spec.fragmentClass.newInstance()
        spec.initializer?.invoke(instance)
        transaction.replace(spec.id, instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentRegistrations.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The map is copied into a HashMap so a serializable map goes into the bundle.
        outState.putSerializable(KEY_SELECTOR, HashMap(selectors))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without saved state the map starts empty, and every container falls back to its first
        // registration.
        selectors = (bundle?.get(KEY_SELECTOR) as? Map<Int, String?>)?.toMutableMap() ?: mutableMapOf()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        fragmentRef.get()?.also { fragment ->
            fragment.childFragmentManager?.also { fragmentManager ->
                val transaction = fragmentManager.beginTransaction()
                // Each container id is handled once, even when several registrations share it.
                // Example: with registrations (1,a), (1,b) and (2,null) and selectors {1:b},
                // container 1 gets b and container 2 gets the untagged one.
                fragmentRegistrations
                    .map { it.id }
                    .distinct()
                    .forEach { id ->
                        // Use the selected registration of the container, else its first registration.
                        val tag = selectors[id]
                        val spec = fragmentRegistrations.firstOrNull { it.id == id && it.tag == tag }
                            ?: fragmentRegistrations.first { it.id == id }
                        // The fallback tag is written back, so a later save records what the
                        // container actually shows.
                        selectors[id] = spec.tag
                        val existing = fragmentManager.findFragmentById(spec.id)
                        if (existing == null) {
                            attachFragment(transaction, spec)
                        } else {
                            // A fragment restored by the fragment manager only gets the initializer again.
                            spec.initializer?.invoke(existing)
                        }
                    }

                transaction.commit()
            }
        }
    }

    companion object {
        private const val KEY_SELECTOR = "EmbedFragmentMixin#selector"
    }
}
