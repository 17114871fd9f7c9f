/*
 * Adapts a view click to ToggleAccordionAction, ignoring which view was clicked.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.view.View

internal class ToggleAccordionClickListener(private val toggleAccordion: ToggleAccordionAction) : (View) -> Unit {
    override fun invoke(view: View) {
        toggleAccordion.invoke()
    }
}
