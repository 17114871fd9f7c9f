/*
 * Defines the callbacks a toolbar uses to follow fragment navigation, with one shared, replaceable
 * customizer held in the companion. Implementations must handle switch, pop and replace; toolbar
 * creation and push have defaults.
 */
package simplex.laguna.ui.common

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import simplex.laguna.core.utils.ObjectRegistry

interface ToolbarCustomizer {
    fun createToolbar(context: Context): Toolbar {
        return DefaultNavigationToolbar(context)
    }

    fun onFragmentSwitched(toolbar: Toolbar, fragment: Fragment, owner: Fragment)

    /**
     * By default a push runs the switch handling and then the replace handling, in that order.
     */
    fun onFragmentPushed(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        onFragmentSwitched(toolbar, fragment, owner)
        onFragmentReplaced(toolbar, fragment, owner)
    }

    fun onFragmentPopped(toolbar: Toolbar, fragment: Fragment)

    fun onFragmentReplaced(toolbar: Toolbar, fragment: Fragment, owner: Fragment)


    companion object CustomizerHolder {
        // Registered before the default customizer is assigned.
        init {
            ObjectRegistry.register(this)
        }

        var customizer: ToolbarCustomizer = DefaultNavigationToolbarCustomizer()
    }
}
