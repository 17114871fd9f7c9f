/*
 * Lays out a row that takes the free main-axis space, packs its children at the end, and centres
 * them on the cross axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object PaymentReserveRowStyle : (MutableStyle, Context) -> Unit {

  override fun invoke(style: MutableStyle, context: Context) {
    style.alignItems = YogaAlign.CENTER
    style.justifyContent = YogaJustify.FLEX_END
    style.flexGrow = 1f
  }

}
