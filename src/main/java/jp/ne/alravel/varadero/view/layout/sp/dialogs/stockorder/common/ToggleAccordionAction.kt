/*
 * Flips the open state stored under accordionKey in the fragment view model's accordion store.
 * AccountAccordionConsumer passes the same store and key to the accordion animation.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.Observable
import jp.ne.alravel.varadero.dto.IQH02Response
import jp.ne.alravel.varadero.models.Account
import simplex.laguna.core.rx.RxOptional

internal class ToggleAccordionAction(
    private val accordionKey: String,
    private val fragment: BaseOrderFragment<*>,
    private val isSimpleMode: Observable<*>,
    private val account: Observable<RxOptional<Account>>,
    private val stockBalanceInfo: Observable<RxOptional<IQH02Response>>
) : () -> Unit {
    override fun invoke() {
        fragment.vm.accordion.toggle(accordionKey)
    }
}
