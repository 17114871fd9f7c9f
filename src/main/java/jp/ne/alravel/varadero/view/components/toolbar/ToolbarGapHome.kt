package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** The login icon, shown while [loggedOut] is true (see [customizeToolbarLoginIcon]). */
fun Toolbar.bindLoginState(fragment: Fragment, loggedOut: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, loggedOut)
