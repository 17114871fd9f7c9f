/*
 * Adapts a view click callback to the group header's toggle action; the clicked view itself is
 * ignored.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.view.View

class GroupHeaderClickListener(private val toggleAccordion: GroupHeaderToggleAction): (View)->Unit{
    override fun invoke(view: View) {
        toggleAccordion.invoke()
    }
}
