/*
 * Holds the state of a trade PIN field as Rx subjects: the typed PIN, a PIN saved in application
 * properties, a save switch and flags for input and visibility. The field counts as shown only
 * while no non-empty PIN is saved, and both the validation rules and tradePinValue depend on that.
 * checkTradePin verifies the typed PIN, stores it when saving applies, and clears the input on
 * failure. subscribeToTradePin turns the save switch off whenever the input is emptied.
 * loadSavedTradePin feeds savedTradePinSubject, so it must run before visibility reflects the
 * stored PIN.
 */
package jp.ne.alravel.varadero.view.components.order

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.addHalfTextValidation
import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.utils.ResourceMessages
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxMarker
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator
import simplex.laguna.core.validation.rules.addRequiredRule

@RxMarker
class TradePinInputViewModel {
    private val disposables = CompositeDisposable()

    @RxField
    val tradePinSubject: BehaviorSubject<String> = stringSubject()

    @RxField
    val visibleSubject: BehaviorSubject<Boolean> = booleanSubject()

    @RxField
    val savedTradePinSubject: BehaviorSubject<RxOptional<String>> = optionalStringSubject()

    /**
     * True when the saved PIN is missing or empty. For example, saved "" gives true, while saved
     * "1234" gives false and hides the typed field.
     */
    val tradePinInputVisible: Observable<Boolean> = savedTradePinSubject.map(EmptyTextMapper)

    @RxField
    val saveTradePinEnabled: BehaviorSubject<Boolean> = booleanSubject()

    @RxField
    val inputEnabled: BehaviorSubject<Boolean> = booleanSubject(true)

    val tradePinEvents: PublishSubject<String> = PublishSubject.create<String>()

    fun addValidation(validator: Validator) {
        validator.addObservableTarget(tradePinSubject, "tradePin").also {
            // Both rules run only while the field is shown, so a screen with a saved PIN passes
            // validation with an empty input.
            it.addRequiredRule(message = ResourceMessages.formatMessage(R.string.M6018)) { tradePinInputVisible.evaluateValue() }
            it.addHalfTextValidation("tradePinHalfText", ResourceMessages.formatMessage(R.string.M0928)) { tradePinInputVisible.evaluateValue() }
        }
    }

    fun addValidationForMarginOrderConfig(validator: Validator) {
        validator.addObservableTarget(tradePinSubject, "tradePin").also {
            // Same rules as addValidation, but with a different message for the required check.
            it.addRequiredRule(message = ResourceMessages.formatMessage(R.string.M9097)) { tradePinInputVisible.evaluateValue() }
            it.addHalfTextValidation("tradePinHalfText", ResourceMessages.formatMessage(R.string.M0928)) { tradePinInputVisible.evaluateValue() }
        }
    }

    fun addValidationForTradePinInputSave(validator: Validator) {
        validator.addObservableTarget(tradePinSubject, "tradePin").also {
            // These rules apply while the save switch is on, whether or not the field is shown.
            it.addRequiredRule(message = ResourceMessages.formatMessage(R.string.M9097)) { saveTradePinEnabled.evaluateValue() }
            it.addHalfTextValidation("tradePinHalfText", ResourceMessages.formatMessage(R.string.M0928)) { saveTradePinEnabled.evaluateValue() }
        }
    }

    /**
     * 取引パスワードが空になったら保存を無効にする
     */
    fun subscribeToTradePin() {
        tradePinSubject.subscribe {
            // Emits false only when the switch is currently on, so a switch that is already off
            // gets no repeated false values.
            if (it.isEmpty() && saveTradePinEnabled.someValue()) {
                saveTradePinEnabled.onNext(false)
            }
        }.addTo(disposables)
    }

    suspend fun checkTradePin(screenId: ScreenId) {
        supervisorScope {
            try {
                // 取引パスワードの検証
                Account.checkPinNo(screenId, tradePinSubject.someValue())
                // The PIN is saved only while input is enabled and the save switch is on; otherwise
                // it is checked but never stored (order screens turn input off and save on completion).
                if (inputEnabled.someValue() && saveTradePinEnabled.someValue()) {
                    ApplicationProperty.tradePin = tradePinSubject.someValue()
                }
            } catch (e: Exception) {
                // Clears the typed PIN after a failed check so the user must re-enter it, then
                // rethrows so the caller still sees the error.
                tradePinSubject.onNext("")
                throw e
            }
        }
    }

    /**
     * Returns the typed PIN while the field is shown, else the saved PIN, which may be null.
     */
    val tradePinValue: String?
        get() = if (tradePinInputVisible.evaluateValue()) tradePinSubject.someValue() else savedTradePinSubject.optionalValue

    fun loadSavedTradePin() {
        // A stored PIN here hides the field and makes tradePinValue return that PIN instead of the
        // typed one.
        savedTradePinSubject.onNextOptional(ApplicationProperty.tradePin)
    }

    private object EmptyTextMapper : Function<RxOptional<String>, Boolean> {
        override fun apply(it: RxOptional<String>): Boolean {
            // Treats a missing value and an empty string the same way, so either one shows the
            // field.
            val text: CharSequence? = it.value
            return text == null || text.isEmpty()
        }
    }
}

// Names the order screens use for members of TradePinInputViewModel.

/** The PIN sent with an order: the typed one while the field is shown, else the saved one. */
val TradePinInputViewModel.pinNo: String?
    get() = tradePinValue

/** The "save the PIN" switch. */
val TradePinInputViewModel.savePinChecked: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

/**
 * Another name for the same save switch subject as savePinChecked.
 */
val TradePinInputViewModel.savePinNo: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

/**
 * A third alias for saveTradePinEnabled. Writes through any of the three aliases reach the same
 * subject.
 */
val TradePinInputViewModel.savePinNoChecked: BehaviorSubject<Boolean>
    get() = saveTradePinEnabled

/** Registers the PIN rules (required while shown, half-width) with the screen's validator. */
fun TradePinInputViewModel.bindValidator(validator: Validator) = addValidation(validator)
