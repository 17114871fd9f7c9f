/*
 * Adds the header condition button for the margin balance list, tied to the owner's config modal
 * id and its individual request subject.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.view.ViewManager
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.view.components.layoutHeaderConditionButton
import jp.ne.alravel.varadero.view.inquiry.marginbalance.MarginBalanceListSearchConfigFragment
import simplex.laguna.core.rx.optionalValue

internal class ConditionLayout(private val owner: MarginBalanceListFragment) : (ViewManager) -> Unit {

    override fun invoke(v: ViewManager) {
        // getParam is a lambda, so it reads the subject's current optional value each time it runs
        // rather than when the button is built. The returned disposable is added to
        // owner.disposables and is disposed along with them.
        v.layoutHeaderConditionButton(
            fragment = owner,
            modalId = owner.marginBalanceListConfigModalId,
            condition = owner.viewModel.individualRequest.getRequestSubject(),
            getParam = { mapOf("searchCondition" to owner.viewModel.individualRequest.getRequestSubject().optionalValue) },
            configFragment = ::MarginBalanceListSearchConfigFragment
        ).addTo(owner.disposables)

    }
}
