/*
 * Click callback that ignores the clicked view, which may be null, and toggles the accordion it
 * was given.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.View

class AccordionButtonClickHandler(
    private val toggleAccordion: AccordionToggle
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        toggleAccordion.toggleAccordion()
    }
}
