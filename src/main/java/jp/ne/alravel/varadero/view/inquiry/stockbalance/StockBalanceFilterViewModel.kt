package jp.ne.alravel.varadero.view.inquiry.stockbalance

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.StockBalanceListSearchCondition
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.DepositAccType.GENERAL_ACCOUNT
import jp.ne.alravel.varadero.enums.DepositAccType.NISA_ACCOUNT
import jp.ne.alravel.varadero.enums.DepositAccType.SPECIFIC_ACCOUNT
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
import simplex.laguna.ui.views.select.selectedValue
import simplex.laguna.ui.views.select.updateItems

class StockBalanceFilterViewModel(context: Context,
                                  override val kodein: Kodein) : KodeinAware {
    val loginSessionHolder: LoginSessionHolder by instance()

    @RxField
    val selectedStock: BehaviorSubject<RxOptional<Stock>> = optionalSubject()

    @RxField
    val accTypeSelect = EnumSelectViewModel<DepositAccType>(emptyArray(), null, "balance", R.string.component_picker_empty_search_condition)
            .apply {
                // Null is listed as an item and selected, so the picker starts on "no account
                // filter". applyCondition later replaces this item list.
                updateItems(listOf(SPECIFIC_ACCOUNT, GENERAL_ACCOUNT, NISA_ACCOUNT, null))
                updateSelected(null)
            }

    val accTypeSelectable = accTypeSelect.itemList
            .map { it.size > 1 }

    val nonCorporation = loginSessionHolder.accountInfo
            .map { it.value?.let { !it.isCorporation } ?: true }

    @RxField
    private val searchCondition: BehaviorSubject<RxOptional<StockBalanceListSearchCondition>> = optionalSubject()

    fun reset() {
        selectedStock.onNextOptional(null)
        accTypeSelect.updateSelected(null)
    }

    fun buildCondition(): StockBalanceListSearchCondition {
        val ret = StockBalanceListSearchCondition()
        val baseCondition = searchCondition.optionalValue
        // The base condition is copied first. Stock and account type are then overwritten with the
        // current picker state.
        baseCondition?.copyTo(ret)
        ret.stock = selectedStock.optionalValue
        ret.accType = accTypeSelect.selectedValue
        return ret
    }

    fun applyCondition(condition: StockBalanceListSearchCondition?) {
        with(selectedStock) {
            onNextOptional(condition?.stock)
        }

        val accounts = mutableListOf<DepositAccType?>(GENERAL_ACCOUNT)
        // The check uses `!= false`, so an unknown account or a null flag still offers the type.
        // The type is hidden only when the flag is explicitly false.
        if (loginSessionHolder.currentAccount?.isSpecificAccountOpened != false)
            accounts.add(SPECIFIC_ACCOUNT)
        if (loginSessionHolder.currentAccount?.isNisaAccountOpened != false)
            accounts.add(NISA_ACCOUNT)

        // For a corporation, or when only the general account is available, the only item is null.
        // Any accType in the incoming condition is dropped, and accTypeSelectable becomes false.
        if (loginSessionHolder.currentAccount?.isCorporation == true || accounts.size <= 1) {
            with(accTypeSelect) {
                updateItems(listOf(null))
                updateSelected(null)
            }
        } else {
            // Null goes first as the "no filter" entry, ahead of the specific types.
            accounts.add(0, null)
            with(accTypeSelect) {
                updateItems(accounts)
                updateSelected(condition?.accType)
            }
        }
        // The condition is stored last so that buildCondition uses it as the base for the fields
        // this filter does not edit.
        searchCondition.onNextOptional(condition)
    }
}
