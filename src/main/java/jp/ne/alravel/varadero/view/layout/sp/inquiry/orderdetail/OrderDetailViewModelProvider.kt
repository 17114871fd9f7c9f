package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import org.kodein.di.c

internal object OrderDetailViewModelProvider : (c) -> OrderDetailViewModel {

    override fun invoke(receiver: c): OrderDetailViewModel {
        // Builds a new view model on every call from the receiver's Kodein container.
        return OrderDetailViewModel(receiver.kodein)
    }
}
