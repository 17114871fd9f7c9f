/*
 * Right-aligns a value's text, colours it from the theme's lg_color_text attribute, and draws it
 * in the default bold typeface.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object CrossOrderOperationItemValueStyle : (MutableStyle, Context) -> Unit {

  override fun invoke(style: MutableStyle, context: Context) {
    // Gravity.END places the text at the end edge, which is the right side in left-to-right
    // layouts.
    style.setGravity(Gravity.END)
    style.setColorAttr(R.attr.lg_color_text)
    style.typeFace = Typeface.DEFAULT_BOLD
  }

}
