/*
 * Style letting a group header element grow to take the remaining space in its row.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

val groupHeaderWeightStyle: MutableStyle.(Context)->Unit = {
    flexGrow = 1f
}
