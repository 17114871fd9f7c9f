/*
 * Builds an OrderDetailViewModel from the Kodein container wrapped by the given DKodein receiver.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import org.kodein.di.DKodein

internal object OrderDetailViewModelProvider : (DKodein) -> OrderDetailViewModel {

    override fun invoke(receiver: DKodein): OrderDetailViewModel {
        return OrderDetailViewModel(receiver.kodein)
    }
}
