/*
 * Style function that sets flex grow to 1, so the view expands into the free space along its
 * parent's main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

object AccordionFlexGrowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.flexGrow = 1.0f
    }
}
