package jp.ne.alravel.varadero.view.components.toolbar

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

// Toolbar items under the names the market index chart screen uses.

/** The modal's close item (see [customizeToolbarForClosableModel]). */
fun Fragment.setDefaultNavigationItem(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The price alert icon; [onClick] gets the login state (see [customizeToolbarAddingAlertIcon]). */
fun Toolbar.addAlertButton(loginState: Observable<Boolean>, onClick: (Boolean) -> Unit): Disposable =
    customizeToolbarAddingAlertIcon(this, loginState, onClick)

/** A text button with the label [stringRes] (see [customizeToolbarResourceButton]). */
fun Toolbar.addTextButton(@StringRes stringRes: Int, onClick: () -> Unit) = customizeToolbarResourceButton(stringRes, onClick)
