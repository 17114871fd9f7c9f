/*
 * Lays out one tab-like button per repayment trade type: each non-null entry gets a label from its
 * enum string, a selected flag derived from the view model's repayment selection index, and a
 * segment item built by RepaymentTypeAreaItemLambda.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorder.close

import android.view.ViewManager
import jp.ne.alravel.varadero.enums.TradeType
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.ui.containers.YogaLayout

internal class RepaymentTypeAreaRowLambda(
    private val lgRow: YogaLayout,
    private val fragment: AbstractMarginOrderCloseEntryFragment<*>
) : Function3<ViewManager, List<TradeType?>, io.reactivex.disposables.CompositeDisposable, Unit> {

    override fun invoke(manager: ViewManager, entryList: List<TradeType?>, disposable: io.reactivex.disposables.CompositeDisposable) {
        // Null entries are skipped but still use up their position, so indices match the list;
        // e.g. for [A, null, B], B is index 2 and is selected when the index is 2.
        entryList.forEachIndexed { index, it ->
            if (it != null) {
                val entry: TradeType = it
                val selectedIndex = fragment.vm.repaymentMethodType.selectedIndex
                    .map(
                        SelectedIndexPredicate(
                            entry,
                            index,
                            this,
                            manager,
                            disposable
                        )
                    )
                val segmentItem = RepaymentTypeAreaItemLambda(
                    entry,
                    index,
                    this,
                    manager,
                    disposable
                )

                fragment.layoutButtonLikeTabPager(
                    manager,
                    entry.toEnumString(lgRow.context).toBehaviorSubject(),
                    selectedIndex,
                    disposable,
                    segmentItem
                )
            }
        }
    }
}
