/*
 * Click handler that first validates the fragment's view model and, on failure, dispatches the
 * validator's current errors to the activity and stops. Otherwise it launches an API coroutine
 * that reads the current stock and order execution, awaits the cancel parameters from
 * confirmCancelOrder, and shows the cancel-order confirmation modal with them.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.orderdetail

import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.application.mixin.launchApi
import android.view.View
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.ui.router.getRouter

internal class FooterButtonClick(
    private val fragment: OrderDetailFragment
) : (View) -> Unit {

    override fun invoke(v: View) {
        if (!fragment.vm.validate()) {
            ValidationErrorHandler(fragment.vm.validator).dispatchCurrent(fragment.activity)
            return
        }

        // Builds the cancel parameters, then opens the confirmation modal
        fragment.launchApi {
            // If either subject has no value yet, the launch block returns early, so no request is
            // made and no modal opens.
            val stock = fragment.vm.stockSubject.evaluateValue().value ?: return@launchApi
            val orderExecution = fragment.vm.orderExecutionSubject.evaluateValue().value ?: return@launchApi

            val viewParam = fragment.vm.confirmCancelOrder(
                this,
                stock,
                orderExecution
            ).await()
            // When getRouter() returns null, the safe call skips showing the modal.
            fragment.getRouter()?.showModal("modal/cancel_order_confirm", viewParam)
        }
    }
}
