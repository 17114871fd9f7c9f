/*
 * Style function that adds 10 dp of vertical margin above and below the element. The value is
 * converted through the given context.
 */
package jp.ne.alravel.varadero.view.layout.sp.home.top

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp

object ChartStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.apply {
            marginVertical = context.dp(10)
        }
    }
}
