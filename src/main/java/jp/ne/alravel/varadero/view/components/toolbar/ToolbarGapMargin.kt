package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar

/**
 * Puts the done button on a settings dialog's toolbar; tapping it runs the host's clearChanges,
 * which saves (or drops) what the dialog holds.
 */
internal fun UnsavedChangesHost.customizeToolbar(toolbar: Toolbar) {
    customizeToolbarDoneButton(toolbar) { clearChanges() }
}

/** A modal's toolbar: the navigation icon closes the modal. */
fun androidx.fragment.app.Fragment.setupModalToolbar(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)
