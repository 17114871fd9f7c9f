/*
 * Holds the margin balance search form as Rx fields, with its dependencies injected through
 * Kodein. The fields are a stock, a margin type and a deposit account type. applyCondition loads
 * an existing condition into these fields and decides which account types are offered for the
 * current account. buildCondition reads the fields back into a new condition. The last applied
 * condition is kept in conditionSubject, so buildCondition carries over its other fields before
 * overwriting the three edited ones.
 */
package jp.ne.alravel.varadero.view.inquiry.marginbalance

import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.MarginBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.SearchMarginType
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.ui.views.EnumSelectViewModel
import simplex.laguna.ui.views.select.updateSelected
import simplex.laguna.ui.views.select.updateItems
import simplex.laguna.ui.views.select.selectedValue

class MarginBalanceSearchState(override val kodein: Kodein) : KodeinAware {

    // Properties

    val context: Context by instance()

    val loginSessionHolder: LoginSessionHolder by instance()

    @RxField
    val stockSubject: BehaviorSubject<RxOptional<Stock>> = optionalSubject()

    @RxField
    val marginTypeSelect: EnumSelectViewModel<SearchMarginType> = EnumSelectViewModel(SearchMarginType.values())

    @RxField
    val depositAccTypeSelect: EnumSelectViewModel<DepositAccType> = EnumSelectViewModel(arrayOf(DepositAccType.ALL, DepositAccType.GENERAL_ACCOUNT, DepositAccType.SPECIFIC_ACCOUNT), labelPrefix = "balance")

    /**
     * After applyCondition this is false for corporate accounts or when only GENERAL_ACCOUNT
     * applies, since the list is then just ALL, and true otherwise.
     */
    val hasMultipleAccTypes: Observable<Boolean> = depositAccTypeSelect.itemList.map { it.size > 1 }

    /**
     * True when the account info has no value or its isCorporation flag is not true.
     */
    val nonCorporate: Observable<Boolean> = loginSessionHolder.accountInfo.map { it.value?.isCorporation != true }

    @RxField
    val conditionSubject: BehaviorSubject<RxOptional<MarginBalanceListSearchCondition>> = optionalSubject()

    // Methods

    fun applyCondition(condition: MarginBalanceListSearchCondition?) {
        stockSubject.onNextOptional(condition?.searchStock)
        marginTypeSelect.updateSelected(condition?.dispKbn)
        // GENERAL_ACCOUNT is always offered. SPECIFIC_ACCOUNT is added when the margin specific
        // account is opened, or when there is no current account.
        val options = mutableListOf(DepositAccType.GENERAL_ACCOUNT).also { loginSessionHolder.currentAccount.let { acc ->
            if (acc == null || acc.isMarginSpecificAccountOpened) {
                it.add(DepositAccType.SPECIFIC_ACCOUNT)
            }
        } }
        // Corporate accounts, or a list holding only GENERAL_ACCOUNT, collapse the choice to ALL.
        // Example: an individual without a specific margin account gets options of size 1 and sees
        // only ALL.
        if (loginSessionHolder.currentAccount.let { (it != null && it.isCorporation) || options.size <= 1 }) {
            depositAccTypeSelect.updateItems(listOf(DepositAccType.ALL))
            depositAccTypeSelect.updateSelected(DepositAccType.ALL)
        } else {
            // Otherwise the items become ALL, GENERAL_ACCOUNT, SPECIFIC_ACCOUNT.
            options.add(0, DepositAccType.ALL)
            depositAccTypeSelect.updateItems(options)
            depositAccTypeSelect.updateSelected(condition?.spAccKbn)
            // If nothing ended up selected, for example because the condition is null, ALL is
            // selected instead.
            if (depositAccTypeSelect.selectedValue == null) {
                depositAccTypeSelect.updateSelected(DepositAccType.ALL)
            }
        }
        // Stored last so buildCondition can copy this condition's remaining fields. A null
        // condition clears it.
        conditionSubject.onNextOptional(condition)
    }

    /**
     * Leaves conditionSubject and the account-type item list untouched, so a later buildCondition
     * still carries the applied condition's other fields.
     */
    fun resetSelections() {
        stockSubject.onNextOptional(null)
        marginTypeSelect.updateSelected(SearchMarginType.ALL)
        depositAccTypeSelect.updateSelected(DepositAccType.ALL)
    }

    fun buildCondition(): MarginBalanceListSearchCondition {
        val condition = MarginBalanceListSearchCondition()
        // Starts from a copy of the applied condition, if any, so fields not edited here survive.
        // The three form values then overwrite it, nulls included.
        conditionSubject.optionalValue?.copyTo(condition)
        condition.searchStock = stockSubject.optionalValue
        condition.dispKbn = marginTypeSelect.selectedValue
        condition.spAccKbn = depositAccTypeSelect.selectedValue
        return condition
    }

}
