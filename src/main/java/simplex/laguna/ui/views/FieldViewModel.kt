/*
 * Holds a field's optional text and its error flag as Rx subjects, with the text seeded from the
 * constructor. The error flag is driven by updateError and depends on whether the field has been
 * touched.
 */
package simplex.laguna.ui.views

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.toggle

@RxMarker
open class FieldViewModel (text: String? = null) {
    @RxField
    val textSubject = optionalStringSubject()

    @RxField
    val errorSubject = booleanSubject()

    fun updateError(isValid: Boolean) {
        if (touched && !isValid) {
            // The check on the subject's current value keeps repeated invalid checks from emitting
            // true again.
            if(!errorSubject.someValue()) errorSubject.onNext(true)
        } else {
            errorSubject.toggle()
        }
    }

    /**
     * Stays false until a caller sets it, so updateError never takes the first branch before that.
     */
    var touched = false

    /**
     * textSubject is declared above this block and so already exists when it runs.
     */
    init { textSubject.onNextOptional(text) }
}
