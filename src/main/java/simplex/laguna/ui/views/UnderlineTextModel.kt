/*
 * Combines text, hint and an underline flag into a spannable string. The text falls back to the
 * hint, and the result is underlined from start to end while isUnderLine is true. Nothing is
 * emitted until textSubject, hintSubject and isUnderLine have each emitted at least once.
 */
package simplex.laguna.ui.views

import android.text.SpannableString
import android.text.style.UnderlineSpan
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.optionalStringSubject

class UnderlineTextModel {
    val isUnderLine = booleanSubject(true)
    var underlineState = booleanSubject()
    val textSubject = optionalStringSubject()
    val hintSubject = optionalStringSubject()

    /**
     * Example: with text null and hint "Email", the result holds "Email"; once the text is set,
     * the text is used instead.
     */
    private val textObservable = Observables.combineLatest(textSubject, hintSubject) { value, hint ->
        RxOptional(value.value ?: hint.value)
    }

    private val spannableObservable = Observables
        .combineLatest(textObservable, isUnderLine.distinctUntilChanged()) { text, shouldUnderLine ->
            val ssb = SpannableString(text.value.orEmpty())
            if (shouldUnderLine) {
                // The span covers the whole string, so the hint is underlined too when it is
                // shown.
                ssb.setSpan(UnderlineSpan(), 0, ssb.length, 0)
            }
            RxOptional(ssb)
        }

    val spannableText: Observable<RxOptional<SpannableString>> get() = spannableObservable
}
