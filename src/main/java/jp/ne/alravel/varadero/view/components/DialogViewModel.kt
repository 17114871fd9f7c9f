/*
 * Holds the reactive state of a dialog: a title, a text entry and button labels seeded from string
 * resources, plus a validator whose result is what isValid reports.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator

open class DialogViewModel(context: Context) {
    @RxField
    var message: String? = null
        private set

    @RxField
    val titleSubject = stringSubject()

    @RxField
    val okSubject = stringSubject(context.getString(R.string.dialog_button_ok))

    @RxField
    val cancelSubject = stringSubject(context.getString(R.string.dialog_button_cancel))

    @RxField
    val textSubject = stringSubject()

    @RxField
    val validator = Validator()

    /**
     * Open so subclasses can add their own checks; by default the result is whatever
     * validator.validate() returns.
     */
    open fun isValid(): Boolean {
        return validator.validate()
    }
}
