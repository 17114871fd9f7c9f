package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import io.reactivex.disposables.Disposable

/** The settings button at the toolbar's right; [onClick] gets whether it is enabled (see [customizeToolbarAddingConfigIcon]). */
fun customizeToolbarNavigationButton(toolbar: Toolbar, onClick: (Boolean) -> Unit): Disposable =
    customizeToolbarAddingConfigIcon(toolbar, onClick = onClick)
