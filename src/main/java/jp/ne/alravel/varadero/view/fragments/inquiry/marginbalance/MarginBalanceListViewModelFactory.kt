/*
 * Creates the margin balance list view model from the Kodein container carried by the given
 * DKodein receiver.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import org.kodein.di.DKodein

object MarginBalanceListViewModelFactory : (DKodein) -> MarginBalanceListViewModel {
    override fun invoke(receiver: DKodein): MarginBalanceListViewModel {
        return MarginBalanceListViewModel(receiver.kodein)
    }
}
