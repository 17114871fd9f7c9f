package simplex.laguna.ui.style

import android.view.View
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.style.view.BaseViewStyler
import simplex.laguna.ui.style.view.ButtonStyler
import simplex.laguna.ui.style.view.SwitchStyler
import simplex.laguna.ui.style.view.TextViewStyler

/**
 * StyleAppliers.kt
 *
 * Central registry that maps a view class to the correct [ViewStyler].
 * Subclasses fall back to the styler of their nearest registered parent.
 */

object StyleAppliers {

    /**
     * Object initializers run in textual order, so this registration happens before `appliers` is
     * assigned.
     */
    init {
        ObjectRegistry.register(this)
    }

    private val appliers = mutableMapOf<Class<out View>, ViewStyler>()

    /**
     * This block must stay below the `appliers` declaration, because register() writes into that
     * map.
     */
    init {
        register(BaseViewStyler())
        register(TextViewStyler())
        register(ButtonStyler())
        register(SwitchStyler())
    }

    fun register(applier: ViewStyler) {
        // One styler per view class. A later registration for the same viewType replaces the
        // earlier one.
        appliers[applier.viewType] = applier
    }

    /** Returns the [ViewStyler] for this view, walking up the hierarchy if needed. */
    fun applierFor(view: View): ViewStyler? = applierForClass(view.javaClass)

    /**
     * An exact class match is tried first, then each superclass in turn, so the nearest registered
     * ancestor wins. The walk stops with null once the superclass is no longer a View. Interfaces
     * are never checked.
     */
    fun applierForClass(clazz: Class<out View>): ViewStyler? {
        appliers[clazz]?.let { return it }
        val superclass = clazz.superclass
        if (superclass != null && View::class.java.isAssignableFrom(superclass)) {
            @Suppress("UNCHECKED_CAST")
            return applierForClass(superclass as Class<out View>)
        }
        return null
    }
}
