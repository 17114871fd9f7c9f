/*
 * Turns each emitted selection index into a per-tab selected flag; e.g. with index 1, emissions 0,
 * 1, 2 map to false, true, false.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.ViewManager
import io.reactivex.functions.Function
import jp.ne.alravel.varadero.enums.TradeType

/**
 * 選択中のインデックスがこの項目のインデックスと一致するかを返す
 */
internal class SelectedIndexPredicate(
    type: TradeType,
    private val index: Int,
    outer: RepaymentTypeAreaRowLambda,
    private val manager: ViewManager,
    overlayDisposable: io.reactivex.disposables.CompositeDisposable
) : Function<Int, Boolean> {

    override fun apply(selected: Int): Boolean {
        return selected == index
    }
}
