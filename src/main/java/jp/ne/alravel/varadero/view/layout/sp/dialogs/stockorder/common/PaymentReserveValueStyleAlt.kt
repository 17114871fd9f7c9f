/*
 * Only switches the text to the default bold typeface; alignment, colour and padding stay as they
 * were.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import simplex.laguna.ui.style.MutableStyle

internal object PaymentReserveValueStyleAlt : (MutableStyle, Context) -> Unit {

  override fun invoke(style: MutableStyle, context: Context) {
    style.typeFace = Typeface.DEFAULT_BOLD
  }

}
