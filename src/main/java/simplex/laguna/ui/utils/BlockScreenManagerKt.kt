package simplex.laguna.ui.utils

import androidx.fragment.app.Fragment

/**
 * Null when getActivity() is not a BlockScreenManagerProvider.
 */
val Fragment.lgBlockScreenManager: BlockScreenManager?
    get() = (getActivity() as? BlockScreenManagerProvider)?.blockScreenManager
