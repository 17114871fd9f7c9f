/*
 * Selects a repayment trade type: invoking the action calls select, which passes the stored index
 * to the view model's tradeTypeSelect via the owning row's fragment.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.TradeType

class RepaymentTypeSelectAction(
	private val tradeType: TradeType,
	private val index: Int,
	private val owner: RepaymentTypeAreaRow,
	private val manager: ViewManager,
	private val viewDisposable: io.reactivex.disposables.CompositeDisposable
): () -> Unit {
	override fun invoke() {
		select()
	}

	fun select() {
		owner.fragment.vm.tradeTypeSelect.updateSelectedIndex(index)
	}
}
