package simplex.laguna.ui.utils

import androidx.fragment.app.Fragment

/**
 * Null when X0() is not a BlockScreenManagerProvider.
 */
val Fragment.lgBlockScreenManager: BlockScreenManager?
    get() = (X0() as? BlockScreenManagerProvider)?.blockScreenManager
