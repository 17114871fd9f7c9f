package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import org.kodein.di.DKodein

/**
 * Builds a new ExecutionDetailViewModel on each invoke, handing the constructor the DKodein's
 * underlying kodein.
 */
private object ExecutionDetailViewModelFactory : (DKodein) -> ExecutionDetailViewModel {
    override fun invoke(receiver: DKodein): ExecutionDetailViewModel { return ExecutionDetailViewModel(receiver.kodein) }

}
