package simplex.laguna.ui.rx

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Observer
import simplex.laguna.core.rx.bindTo as bindToObserver
import android.widget.EditText
import simplex.laguna.core.rx.observeOnMain

/**
 * Two-way binding of this view's text with [subject]: the view starts with the subject's value and
 * every edit is sent to the subject. The subscription lasts as long as the view.
 */
fun TextView.bindText(subject: BehaviorSubject<String>): Disposable {
    subject.value?.let { if (it != text.toString()) text = it }
    return RxTextView.textChanges(this).skipInitialValue()
        .map { it.toString() }
        .filter { it != subject.value }
        .subscribe { subject.onNext(it) }
}

/** The same as [bindText]: two-way binding of the text with [subject]. */
fun TextView.bindTwoWayText(subject: BehaviorSubject<String>): Disposable = bindText(subject)

/** The up/down/neutral text color of the value at [scale] digits (see [changeColorWithTheme]). */
fun io.reactivex.Observable<simplex.laguna.core.rx.RxOptional<java.math.BigDecimal>>.changeColorWith(context: android.content.Context, scale: Int): io.reactivex.Observable<Int> =
    changeColorWithTheme(context, scale)

/** Sends this stream's values to [observer] (see [simplex.laguna.core.rx.bindTo]). */
fun <T : Any> Observable<T>.bindTo(observer: Observer<in T>): Disposable = bindToObserver(observer)

/** Drops this field's focus (and so its keyboard) whenever [visible] turns false. */
fun EditText.bindEditFocus(visible: Observable<Boolean>): Disposable =
    visible.filter { !it }.subscribe { clearFocus() }

/** Delivers on the UI (main) thread (see [observeOnMain]). */
fun <T> Observable<T>.observeOnUi(): Observable<T> = observeOnMain()

/** Hides the keyboard from the field when the screen goes away (see [bindAutoHideKeyboard]). */
fun EditText.bindFocus(isResumedObservable: Observable<Boolean>): Disposable = bindAutoHideKeyboard(isResumedObservable)

/** Adds this holder's disposables to [bag] (see [DisposeBagHolder.addToComposite]). */
fun DisposeBagHolder.bind(bag: io.reactivex.disposables.CompositeDisposable) = addToComposite(bag)

/** The same as [bind]: the holder's subscriptions end when [bag] is disposed. */
fun DisposeBagHolder.bindDisposables(bag: io.reactivex.disposables.CompositeDisposable) = addToComposite(bag)
