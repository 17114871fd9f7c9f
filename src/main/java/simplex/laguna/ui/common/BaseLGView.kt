/*
 * A RelativeLayout that, during construction, lets a ViewProvider build its content through the
 * view wrapped as a UiHost.
 */
package simplex.laguna.ui.common

import android.content.Context
import android.widget.RelativeLayout
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewProvider

abstract class BaseLGView(
    context: Context,
    ui: ViewProvider<in BaseLGView>
) : RelativeLayout(context)  {

    init {
        // Runs before any subclass initializer, so the provider sees subclass fields
        // uninitialized.
        ui.createView(UiHost.wrap(this))
    }
}
