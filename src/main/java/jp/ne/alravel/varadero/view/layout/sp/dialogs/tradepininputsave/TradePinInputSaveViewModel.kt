/*
 * Holds the dialog's state: a pin view model with the PIN text and save flag, a subject for the
 * icon's visibility, and a Validator. bindValidator fills that validator with the pin view model's
 * rules, and clearPin removes the PIN stored in ApplicationProperty.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.tradepininputsave

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.AuthentificationHandler
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.validation.Validator

class TradePinInputSaveViewModel: AuthentificationHandler() {

    override fun bindDisposables(disposable: CompositeDisposable) {
    }

    /**
     * Resets the inputs from the stored PIN. If it is null or empty, the text becomes empty and
     * saving is off; otherwise the text is the stored PIN and saving is on.
     */
    override fun release() {
        this.pinViewModel.tradePinSubject.onNext(ApplicationProperty.tradePin.orEmpty())
        this.pinViewModel.saveTradePinEnabled.onNext(!ApplicationProperty.tradePin.isNullOrEmpty())
    }

    fun clearPin() {
        ApplicationProperty.tradePin = null
    }

    fun bindValidator() {
       this.pinViewModel.addValidationForTradePinInputSave(validator)
    }

    /**
     * Runs the rules added by bindValidator; it has none from this class until that has been
     * called.
     */
    fun isValid() : Boolean {
        return validator.validate()
    }

    val pinViewModel = TradePinInputViewModel()
    @RxField val tradePinIconVisible = booleanSubject()
    val validator = Validator()

}
