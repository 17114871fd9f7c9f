/*
 * Toggles one accordion section by passing its key to the fragment view model's accordion.
 * Invoking the object directly and calling toggleAccordion have the same effect.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import io.reactivex.Observable

class AccordionToggle(
    private val fragment: BaseOrderFragment<*>,
    private val isVisible: Observable<Boolean>,
    private val accordionKey: String,
    private val titleRes: Int,
    private val init: Function1<*, Unit>
) : () -> Unit {
    override fun invoke() {
        toggleAccordion()
    }

    fun toggleAccordion() {
        fragment.vm.accordion.toggle(accordionKey)
    }
}
