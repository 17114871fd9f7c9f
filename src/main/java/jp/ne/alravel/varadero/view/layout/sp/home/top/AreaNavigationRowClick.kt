/*
 * View click handler that ignores the clicked view and simply runs the onClick callback it was
 * built with.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.view.View
import kotlin.jvm.internal.Lambda

internal class AreaNavigationRowClick(
    private val onClick: () -> Unit,
    private val titleRes: Int
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(view: View) {
        onClick()
    }
}
