package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** [customizeToolbarTextButton] on the toolbar, with the button text from [text]. */
fun Toolbar.customizeToolbarTextButton(text: Observable<String>, onClick: () -> Unit): Disposable =
    customizeToolbarTextButton(this, text, onClick)

/** [customizeToolbarResourceButton] on the toolbar. */
fun Toolbar.customizeToolbarResourceButton(@androidx.annotation.StringRes stringRes: Int, onClick: () -> Unit) =
    customizeToolbarResourceButton(this, stringRes, onClick)

/** [customizeToolbarDoneButton] on the toolbar. */
fun Toolbar.customizeToolbarDoneButton(onClick: () -> Unit) = customizeToolbarDoneButton(this, onClick)

/** The login icon, shown while [visibility] is true (see [customizeToolbarLoginIcon]). */
fun Toolbar.addLoginButton(fragment: androidx.fragment.app.Fragment, visibility: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, visibility)

/** The favourites upload/download icon (see [customizeToolbarFavoriteUpDowmLoadIcon]). */
fun Toolbar.addFavoriteIOButton(visibility: Observable<Boolean>, onClick: () -> Unit): Disposable =
    customizeToolbarFavoriteUpDowmLoadIcon(this, visibility, onClick)

/** The help icon that opens [title] and [message] (see [customizeToolbarHelpIcon]). */
fun androidx.fragment.app.Fragment.addHelpButton(
    toolbar: Toolbar, visibility: Observable<Boolean>, title: String, message: String
): Disposable = customizeToolbarHelpIcon(toolbar, visibility, title, message)

/** The edit button (see [customizeToolbarEditButton]). */
fun Toolbar.addEditButton(onClick: () -> Unit) = customizeToolbarEditButton(this, onClick)

/** The settings-modal toolbar with the unsaved-changes check (see [customizeToolbarForConfigurationClosableModal]). */
internal fun <T> T.customizeToolbarForModal(toolbar: Toolbar)
        where T : androidx.fragment.app.Fragment, T : UnsavedChangesHost, T : simplex.laguna.ui.mixin.RxLifecycleHost =
    customizeToolbarForConfigurationClosableModal(toolbar)
