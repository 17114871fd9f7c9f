package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import org.kodein.di.c

/**
 * Each call builds a new view model from the receiver's kodein.
 */
private object ExecutionDetailViewModelFactory : (c) -> ExecutionDetailViewModel {
    override fun invoke(receiver: c): ExecutionDetailViewModel { return ExecutionDetailViewModel(receiver.kodein) }

}
