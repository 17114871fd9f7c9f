/*
 * Backs the dialog for an existing alert held in stockAlertSubject. saveAlert removes that alert.
 * updateStockAlert sends an edited copy built from the inherited trigger selections with status
 * ENABLED. onSymbolSelected loads a quote for the chosen symbol. actionEnabled starts false, and
 * nothing in this class changes it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertdetail

import android.content.Context
import io.reactivex.Observable
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.StockAlertTriggerStatusType
import jp.ne.alravel.varadero.models.SymbolPrice
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.extensions.copyStockAlert
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockalertadd.AbstractStockAlertViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.optionalValue

@SuppressWarnings("EmptyFunctionBlock")
class StockAlertDetailViewModel(
    context: Context,
    kodein: Kodein
) : AbstractStockAlertViewModel(context, kodein) {

    override val actionEnabled: Observable<Boolean> = booleanSubject(false)

    /**
     * Removes the held alert through deleteAlerts; when no alert is held, nothing is called.
     */
    suspend fun saveAlert(screenId: ScreenId) {
        val alert = stockAlertSubject.optionalValue
        if (alert != null) {
            StockAlert.deleteAlerts(screenId, listOf(alert))
        }
    }

    /**
     * A quote is set only when a symbol is selected and a SymbolPrice can be built from it.
     */
    fun onSymbolSelected() {
        symbolObservable.evaluateValue().value?.let { s ->
            SymbolPrice.findQuote(s)?.let { setQuote(it) }
        }
    }

    fun onInputChanged(query: String?) {

    }

    suspend fun updateStockAlert(screenId: ScreenId) {
        // Throws when no alert is held or no trigger value is set, so callers must load an alert
        // and validate input before calling.
        val alert = stockAlertSubject.optionalValue ?: throw RuntimeException("Invalid state")
        val triggerType = triggerTypeSelected.evaluateValue().value
        val triggerValue = triggerValue.evaluateValue().value ?: throw RuntimeException("must validate before update")
        val triggerCondition = conditionTypeSelected.evaluateValue().value
        // Only the copy receives the new settings, and it is the copy that update sends.
        val updated = alert.copyStockAlert()
        updated.triggerType = triggerType
        updated.triggerValue = triggerValue
        updated.triggerConditionType = triggerCondition
        updated.triggerStatusType = StockAlertTriggerStatusType.ENABLED
        updated.update(screenId)
    }
}
