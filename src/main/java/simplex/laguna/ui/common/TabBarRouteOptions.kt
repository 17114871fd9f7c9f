/*
 * Holds a tab bar route's id, title, icon or drawable, and an optional modal path; showModal is
 * true only when a modal path is set.
 */
package simplex.laguna.ui.common

import android.view.View
import java.io.Serializable

class TabBarRouteOptions(
        val id: Int,
        var title: String? = null,
        var icon: String? = null,
        var drawableRes: Int? = null,
        val modalPath: String? = null) : Serializable {

    constructor() : this(View.NO_ID)

    val showModal: Boolean get() = modalPath != null

    companion object
}
