@file:JvmName("TextBindingGapSearch")

package simplex.laguna.ui.rx

import android.widget.TextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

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
