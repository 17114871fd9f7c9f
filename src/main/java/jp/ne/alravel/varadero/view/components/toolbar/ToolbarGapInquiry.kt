package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable


/** The login icon of the menu's toolbar; see [customizeToolbarLoginIcon]. */
fun Toolbar.customizeLoginButton(fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(this, fragment, visibilityObservable)
