package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import simplex.laguna.ui.common.DefaultNavigationToolbar

/** Shows the back icon on [toolbar] and runs [action] when it is tapped. */
fun setNavigationAction(toolbar: Toolbar, action: () -> Unit) {
    (toolbar as? DefaultNavigationToolbar)?.showNavigationIcon()
    toolbar.setNavigationOnClickListener { action() }
}

/** A modal with the back icon: tapping it closes the modal (see [customizeToolbarForClosableModel]). */
fun Fragment.customizeToolbarForBackButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)
