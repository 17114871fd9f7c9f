/*
 * Turns a pick in the view model's deposit-operation select into a modal route on the fragment's
 * router, then resets the pick and pushes true to the loading subject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import simplex.laguna.ui.views.select.selectedValue
import io.reactivex.functions.Consumer
import jp.ne.alravel.varadero.enums.DepositOperationType
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.router.getRouter

// Opens the deposit modal for the selected operation, then clears the selection and requests a refresh.
class DepositOperationConsumer(
    private val fragment: BaseOrderFragment<*>
) : Consumer<Int> {
    /**
     * The emitted integer is ignored; the type comes from the select, and types other than the two
     * below open nothing.
     */
    override fun accept(integer: Int) {
        fragment.vm.depositOperationTypeSelect.selectedValue?.let {
            when (it) {
                DepositOperationType.NET_LINK -> {
                    launchInMainScope { fragment.getRouter()?.showModal("modal/netlink_deposit", null) }
                }
                DepositOperationType.TRANSFER -> {
                    launchInMainScope { fragment.getRouter()?.showModal("modal/transfer_deposit", null) }
                }
                else -> Unit
            }
        }
        // Runs at once without waiting for the modal coroutines above, and also runs when nothing
        // was selected.
        fragment.vm.depositOperationTypeSelect.updateSelectedIndex(-1, false)
        fragment.vm.loadingSubject.onNext(true)
    }
}
