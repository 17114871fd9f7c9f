package simplex.laguna.ui.rx

import android.widget.EditText
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Drops this field's focus (and so its keyboard) whenever [visible] turns false. */
fun EditText.bindEditFocus(visible: Observable<Boolean>): Disposable =
    visible.filter { !it }.subscribe { clearFocus() }
