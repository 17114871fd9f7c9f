package jp.ne.alravel.varadero.view.components.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** [customizeToolbarLoginIcon] called on the toolbar. */
fun Toolbar.customizeToolbarLoginIcon(fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    loginIconFor(this, fragment, visibilityObservable)

private fun loginIconFor(toolbar: Toolbar, fragment: Fragment, visibilityObservable: Observable<Boolean>): Disposable =
    customizeToolbarLoginIcon(toolbar, fragment, visibilityObservable)

/** The closable modal toolbar with the default close icon (see [customizeToolbarForClosableModel]). */
fun Fragment.customizeToolbarForDefaultClosable(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The close button of a modal screen (see [customizeToolbarForClosableModel]). */
fun Fragment.addModalCloseButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The close button of a modal screen (see [customizeToolbarForClosableModel]). */
fun Fragment.addCloseButton(toolbar: Toolbar) = customizeToolbarForClosableModel(toolbar)

/** The close button of a multi-select sheet shown as a modal (see [customizeToolbarForClosableModel]). */
fun Fragment.customizeToolbarForMultiSelect(toolbar: Toolbar, @Suppress("UNUSED_PARAMETER") disposables: io.reactivex.disposables.CompositeDisposable) =
    customizeToolbarForClosableModel(toolbar)
