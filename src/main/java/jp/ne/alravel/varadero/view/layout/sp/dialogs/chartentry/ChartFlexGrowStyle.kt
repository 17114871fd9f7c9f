/*
 * Style callback that lets a view grow into leftover space while leaving its flex basis, and so
 * its content size, untouched.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object ChartFlexGrowStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context){
        style.setFlexGrow(1f)
    }
}
