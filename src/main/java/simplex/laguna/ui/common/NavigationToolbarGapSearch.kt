@file:JvmName("NavigationToolbarGapSearch")

package simplex.laguna.ui.common

import androidx.fragment.app.Fragment

/** The navigation toolbar this fragment shows under, if it is a [DefaultNavigationToolbar]. */
val Fragment.navigationToolbar: DefaultNavigationToolbar?
    get() = findToolbar() as? DefaultNavigationToolbar

/** The toolbar this fragment shows under (see [findToolbar]). */
val Fragment.toolbar: androidx.appcompat.widget.Toolbar?
    get() = findToolbar()
