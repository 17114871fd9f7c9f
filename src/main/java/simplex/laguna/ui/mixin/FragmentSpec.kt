/*
 * Holds a fragment's id, class, optional tag and optional initializer.
 */
package simplex.laguna.ui.mixin

import androidx.fragment.app.Fragment

class FragmentSpec(
	val id: Int,
	val fragmentClass: Class<out Fragment>,
	val tag: String?,
	val initializer: ((Fragment) -> Unit)?
)
