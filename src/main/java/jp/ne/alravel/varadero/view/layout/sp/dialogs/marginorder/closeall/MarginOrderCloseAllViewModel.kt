/*
 * Holds the state of the margin close-all order dialog: the trade PIN input and its validator, the
 * insider and soft-limit confirmation flags, the order check key and the last order response, held
 * in BehaviorSubjects the view can observe. execOrder sends the order with the entered PIN, the
 * isConfirmed flag and any check key kept from the previous send, then keeps the new key so a
 * repeated send carries it. resetOrderState clears that key and both confirmations to start over.
 * The confirmation checks read the orderResponse subject, which execOrder does not set itself.
 * checkPin compares a separately entered PIN with the session credential and remembers a match.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.closeall

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.ITH01Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.core.validation.Validator

class MarginOrderCloseAllViewModel(override val kodein: Kodein) : KodeinAware {

    /**
     * Resolved through the kodein passed to the constructor; checkPin and isCredentialValid read
     * the current session from it on each call.
     */
    private val loginSessionHolder: LoginSessionHolder by instance()

    val tradePinInput = TradePinInputViewModel()

    /**
     * The trade PIN field's rules are registered on this validator when it is built, so validate()
     * checks that field.
     */
    val validator = Validator().also {
        tradePinInput.addValidation(it)
    }

    val insiderConfirmed: BehaviorSubject<Boolean> = booleanSubject()

    val softLimitConfirmed: BehaviorSubject<Boolean> = booleanSubject()

    val orderCheckKey: BehaviorSubject<RxOptional<String>> = optionalStringSubject()

    /**
     * Sent as the confirmation flag of every order in execOrder; isAllSelected and setAllSelected
     * read and write it.
     */
    var isConfirmed: Boolean = false

    val orderResponse: BehaviorSubject<RxOptional<ITH01Response>> = optionalSubject()

    val pinSubject: BehaviorSubject<RxOptional<String>> = optionalStringSubject()

    /**
     * Becomes true on the first match in checkPin, and nothing in this class sets it back, so
     * later calls pass without comparing again.
     */
    private val pinVerified: BehaviorSubject<Boolean> = booleanSubject(false)

    val orderProcessing: BehaviorSubject<Boolean> = booleanSubject()


    /**
     * 取引パスワードの入力欄を初期化
     */
    fun clearTradePin() {
        tradePinInput.subscribeToTradePin()
    }

    /**
     * 取引パスワードチェック
     */
    suspend fun checkTradePin() {
        tradePinInput.checkTradePin(
            ScreenId.T100
        )
    }

    /**
     * 注文得状態のリセット
     */
    fun resetOrderState() {
        // Clearing orderCheckKey makes the next execOrder send an empty key, and clearing the
        // flags makes each confirmation needed again when a new response flags it.
        orderResponse.onNextOptional(null)
        insiderConfirmed.onNext(false)
        softLimitConfirmed.onNext(false)
        orderCheckKey.onNextOptional(null)
    }

    /**
     * 信用建玉一括返済注文発注
     */
    suspend fun execOrder(): ITH01Response? {
        // With no entered PIN, the order is not sent and null is returned.
        val inputTradePin = tradePinInput.tradePinValue ?: return null

        // This local shadows the orderResponse subject, so the result is returned but not
        // published to it here. An empty string is sent when no key was kept.
        val orderResponse = OrderInput.inputMarginCloseAllOrder(
            ScreenId.T100,
            inputTradePin,
            isConfirmed,
            orderCheckKey.optionalValue ?: ""
        )

        // Keeps this response's key, or clears it when the response has none, for the next send.
        orderCheckKey.onNextOptional(orderResponse.orderCheckKey)

        return orderResponse
    }

    /**
     * 保存済み取引パスワードの値に戻す
     */
    fun cancelTradePin() {
        tradePinInput.inputEnabled.onNext(false)
        tradePinInput.loadSavedTradePin()
    }

    /**
     * 確認が必要な注文で、必要な確認がすべて済んでいるか
     */
    fun isConfirmationRequired(): Boolean {
        // True only when the response flags at least one check and every flagged check is
        // confirmed. For example, insider flagged with insiderConfirmed true gives true, and with
        // it false gives false. No flag or no response gives false.
        return orderResponse.optionalValue?.let { orderResponse ->
            (orderResponse.isInsider() || orderResponse.isSoftLimitOver()) &&
                    (!orderResponse.isInsider() || insiderConfirmed.someValue) &&
                    (!orderResponse.isSoftLimitOver() || softLimitConfirmed.someValue)
        } ?: false
    }

    /**
     * 内部者確認が必要かチェック
     */
    fun needsInsiderConfirmation(orderResponse: ITH01Response): Boolean {
        // Stays true until insiderConfirmed is set, even after the response changes.
        return (orderResponse.isInsider() && !insiderConfirmed.someValue)
    }

    /**
     * ソフトリミット超過の確認が必要かチェック
     *
     * @param orderResponse ITH01Response
     *
     */
    fun needsSoftLimitConfirmation(orderResponse: ITH01Response): Boolean {
        return (orderResponse.isSoftLimitOver() && !softLimitConfirmed.someValue)
    }


    /**
     * バリデート実行
     */
    fun validate(): Boolean {
        return validator.validate()
    }

    /**
     * 入力値とセッションの認証情報の照合は一致するまで行う
     */
    fun checkPin(): Boolean {
        // A null PIN, or a null session credential, fails the comparison and leaves pinVerified
        // false.
        if (!pinVerified.someValue) {
            val pin = pinSubject.optionalValue
            val credential = loginSessionHolder.session?.credential
            if (pin == null || pin != credential) {
                return false
            }
            pinVerified.onNext(true)
        }
        return true
    }

    /** True for closing every margin position, false for only the day-trade ones ([isConfirmed], sent by [execOrder]). */
    fun isAllSelected(): Boolean = isConfirmed

    fun setAllSelected(value: Boolean) {
        isConfirmed = value
    }

    /** The insider confirmation was given (OK on its dialog). */
    val confirmed: BehaviorSubject<Boolean> get() = insiderConfirmed

    fun clearOrderState() = resetOrderState()

    /** Sending the order again needs the PIN while the PIN field is shown. */
    fun isPinRequired(): Boolean = tradePinInput.tradePinInputVisible.evaluateValue()

    /** The session still holds its credential. */
    fun isCredentialValid(): Boolean = !loginSessionHolder.session?.credential.isNullOrEmpty()

    /** Starts the PIN input empty. */
    fun initialize() = clearTradePin()

    /** Shows the saved PIN, if any. */
    fun bindEvents() = tradePinInput.loadSavedTradePin()
}
