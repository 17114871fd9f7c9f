package jp.ne.alravel.varadero.view.layout.sp.search.saved

import io.reactivex.Observable

/** Emits whether the screen is showing; the keyboard goes away when it stops (see [bindAutoHideKeyboard]). */
internal fun jp.ne.alravel.varadero.base.BaseFragment.hideKeyboardSignal(): Observable<Boolean> = observeStatus()
