/*
 * Builds the summary header condition button, bound to the summary request subject. It gets a
 * factory for the summary search config fragment, the modal ID and arguments mapping
 * searchCondition to the subject's current optional value. Its disposable goes into the fragment's
 * disposables.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionButton
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceSummarySearchConfigFragment
import simplex.laguna.core.rx.optionalValue

internal fun MarginBalanceListFragment.summaryConditionContent(): ViewManager.() -> Unit = {
    layoutHeaderConditionButton(
        this@summaryConditionContent,
        viewModel.summaryRequest.getRequestSubject(),
        { MarginBalanceSummarySearchConfigFragment() },
        marginBalanceSummaryConfigModalId,
        { mapOf("searchCondition" to viewModel.summaryRequest.getRequestSubject().optionalValue) }
    ).addTo(disposables)
}
