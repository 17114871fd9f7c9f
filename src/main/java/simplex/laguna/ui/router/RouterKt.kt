package simplex.laguna.ui.router

import androidx.fragment.app.Fragment

/**
 * Null when detached or when the activity is not a RouterHolder.
 */
val Fragment.lgRouter get() = (activity as? RouterHolder)?.router
