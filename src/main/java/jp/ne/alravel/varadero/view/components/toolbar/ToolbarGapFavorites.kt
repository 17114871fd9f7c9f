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
