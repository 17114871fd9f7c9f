/*
 * Callable that opens or closes one accordion section on the fragment's view model, selected by
 * accordionKey, so it can be used wherever a no-argument action is expected.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.Observable
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.models.Account
import simplex.laguna.core.rx.RxOptional

/** アコーディオンの開閉 */
class AccordionToggleAction(private val accordionKey: String,
                            private val fragment: BaseOrderFragment<*>,
                            private val isSimpleMode: Observable<*>,
                            private val buyingTradingPower: Observable<RxOptional<IQH64Response>>,
                            private val account: Observable<RxOptional<Account>>): () -> Unit {
    override fun invoke() {
        // The key must match the one given to addAccordionAnimation, as OtherInfoSectionBuilder
        // does, for the right section to react.
        fragment.vm.accordion.toggle(accordionKey)
    }
}
