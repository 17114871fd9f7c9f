/*
 * Drives the screen that sets how new margin positions are ordered. getSortRule loads the current
 * rule through MarginBalance and raises loadedSubject once the load returns. The chosen value
 * lives in sortRuleSubject and is read back through getCurrentSortRule. The trade PIN is entered
 * through tradePinInput and checked by validator once validatePin has registered its rule.
 * changeSortRule then submits the rule with the PIN, saves the PIN only after a successful submit,
 * and empties the PIN field on any failure.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig

import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.order.TradePinInputViewModel
import jp.ne.alravel.varadero.view.layout.sp.other.userconfig.AuthentificationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.supervisorScope
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.stringSubject
import simplex.laguna.core.validation.Validator

/**
 * 新規建注文設定 画面制御
 *
 * @property tradePinInput ViewModel(取引パスワード入力Component)
 * @property marginOrderTypes 新規建注文方法 テーブルデータ source
 * @property sortRuleSubject 新規建注文方法 設定値
 * @property loadedSubject API取得完了フラグ
 * @property validator バリデータ
 */
class MarginOrderConfigViewModel : AuthentificationHandler() {
    /** 取引パスワード入力ComponentのViewModel */
    val tradePinInput = TradePinInputViewModel()

    /** 新規建注文方法 テーブルデータ source */
    val marginOrderTypes = listOf(
        "3" to ResourceMessages.formatMessage(R.string.user_config_label_margin_order_old),
        "4" to ResourceMessages.formatMessage(R.string.user_config_label_margin_order_new),
        "2" to ResourceMessages.formatMessage(R.string.user_config_label_margin_order_low_and_high),
        "1" to ResourceMessages.formatMessage(R.string.user_config_label_margin_order_high_and_low)
    )

    /** 新規建注文方法 設定値 */
    @RxField
    val sortRuleSubject = stringSubject()

    /** API取得完了フラグ */
    @RxField
    val loadedSubject = booleanSubject(false)

    /** 取引パスワード入力バリデータ */
    val validator = Validator()

    /**
     * 各リソースを開放する
     */
    override fun release() {
    }

    /**
     * リソースによる購読を管理する Disposables に bind したい購読を紐づけて保持する.
     *
     * @param disposable 購読管理用Disposable
     */
    override fun bindDisposables(disposable: io.reactivex.disposables.CompositeDisposable) {
    }

    /**
     * 取引パスワード入力をリセットする
     */
    fun resetPin() {
        // The PIN subscription is delegated entirely to the PIN input component.
        tradePinInput.subscribeToTradePin()
    }

    /**
     * 新規建注文方法を変更し、設定に応じて取引パスワードを保存する
     *
     * @param screenId 画面ID
     * @param marginSortRuleKbn 新規建注文方法
     */
    suspend fun changeSortRule(screenId: ScreenId, marginSortRuleKbn: String) {
        // With no PIN entered, the method returns without submitting anything and without raising
        // an error.
        tradePinInput.tradePinValue?.let { pinNo ->
            supervisorScope {
                try {
                    // マージン注文方法設定(所有者:MarginBalance)
                    MarginBalance.submitSortRule(
                        screenId, pinNo, marginSortRuleKbn, "0"
                    )
                } catch (throwable: VaraderoException.TradePinInvalidException) {
                    // A rejected PIN also wipes the saved PIN, so a bad value is not auto-filled
                    // again. The specific catch must stay ahead of the general Exception catch.
                    ApplicationProperty.saveTradePin(null)
                    tradePinInput.tradePinSubject.onNext("")
                    throw throwable
                } catch (e: Exception) {
                    // For other failures only the input is emptied and the saved PIN is kept. The
                    // exception is rethrown to the caller either way.
                    tradePinInput.tradePinSubject.onNext("")
                    throw e
                }

                try {
                    // This is reached only after submitSortRule returned normally, so a PIN the
                    // server refused is never stored.
                    if (tradePinInput.saveTradePinEnabled.someValue) {
                        ApplicationProperty.saveTradePin(pinNo.toString())
                    }
                } catch (throwable: VaraderoException.TradePinInvalidException) {
                    ApplicationProperty.saveTradePin(null)
                    tradePinInput.tradePinSubject.onNext("")
                    throw throwable
                } catch (e: Exception) {
                    tradePinInput.tradePinSubject.onNext("")
                    throw e
                }
            }
        }
    }

    /**
     * 新規建注文方法 取得
     *
     * @return 新規建注文方法
     */
    fun getCurrentSortRule(): String? {
        // This can be null if nothing has been pushed into the subject yet.
        return sortRuleSubject.someValue
    }

    /**
     * 新規建注文方法を取得
     *
     * @param coroutineScope CoroutineScope
     * @param screenId 画面ID
     * @return 新規建注文方法
     */
    suspend fun getSortRule(
        coroutineScope: CoroutineScope,
        screenId: ScreenId
    ): String {
        // マージン注文方法取得(所有者:MarginBalance)
        return MarginBalance.findSortRule(screenId)
            .let {
                // API取得完了
                loadedSubject.onNext(true)
                // loadedSubject is set only when findSortRule returns; if it throws, the loaded
                // flag stays false. A null rule comes back as "0".
                it.marginSortRuleKbn ?: "0"
            }
    }

    /**
     * 取引パスワード入力を再設定する
     */
    fun clearTradePin() {
        // Despite the name, this asks the PIN component to load the saved PIN rather than emptying
        // the field. clearTradePinInput is the method that empties it.
        tradePinInput.loadSavedTradePin()
    }

    /**
     * 取引パスワード入力を空にする
     */
    fun clearTradePinInput() {
        // Emitting an empty string clears the PIN field without touching the saved PIN.
        tradePinInput.tradePinSubject.onNext("")
    }

    /**
     * 取引パスワードのバリデーションをバリデータに登録する
     */
    fun validatePin() {
        // The PIN rule is only added to validator by this call, so it must run before isValid for
        // the PIN to be checked.
        tradePinInput.addValidationForMarginOrderConfig(validator)
    }

    /**
     * バリデータ check
     *
     * @return 有効な場合 true
     */
    fun isValid(): Boolean {
        // This checks only the rules registered on validator so far.
        return validator.validate()
    }
}
