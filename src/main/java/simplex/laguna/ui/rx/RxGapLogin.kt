@file:JvmName("RxGapLogin")

package simplex.laguna.ui.rx

import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Hides the keyboard from the field when the screen goes away (see [bindAutoHideKeyboard]). */
fun EditText.bindFocus(isResumedObservable: Observable<Boolean>): Disposable = bindAutoHideKeyboard(isResumedObservable)
