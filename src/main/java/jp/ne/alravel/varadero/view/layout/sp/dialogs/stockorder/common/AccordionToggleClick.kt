/*
 * Adapts an accordion toggle action into a View click handler, ignoring the clicked view.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.View

class AccordionToggleClick(private val toggleAccordion: AccordionToggleAction)
    : (View) -> Unit {
    override fun invoke(view: View) {
        toggleAccordion()
    }
}
