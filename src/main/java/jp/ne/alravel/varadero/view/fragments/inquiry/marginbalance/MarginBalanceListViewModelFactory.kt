package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import org.kodein.di.c

object MarginBalanceListViewModelFactory : (c) -> MarginBalanceListViewModel {
    /**
     * The view model resolves its dependencies from the receiver's Kodein container.
     */
    override fun invoke(receiver: c): MarginBalanceListViewModel {
        return MarginBalanceListViewModel(receiver.kodein)
    }
}
