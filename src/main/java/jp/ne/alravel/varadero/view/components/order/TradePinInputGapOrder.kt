package jp.ne.alravel.varadero.view.components.order

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.validation.Validator

// Names the order screens use for members of TradePinInputViewModel.

/** The PIN sent with an order: the typed one while the field is shown, else the saved one. */
val TradePinInputViewModel.pinNo: String?
    get() = tradePinValue

/** The "save the PIN" switch. */
val TradePinInputViewModel.savePinChecked: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

val TradePinInputViewModel.savePinNo: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

val TradePinInputViewModel.savePinNoChecked: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

/** Registers the PIN rules (required while shown, half-width) with the screen's validator. */
fun TradePinInputViewModel.bindValidator(validator: Validator) = addValidation(validator)

