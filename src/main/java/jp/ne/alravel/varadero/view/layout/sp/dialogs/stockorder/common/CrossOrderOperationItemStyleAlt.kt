/*
 * Makes the item fill the leftover main-axis space and pushes its first child to the start and its
 * last child to the end.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

internal object CrossOrderOperationItemStyleAlt : (MutableStyle, Context) -> Unit {

  override fun invoke(style: MutableStyle, context: Context) {
    style.flexGrow = 1f
    style.justifyContent = YogaJustify.SPACE_BETWEEN
  }

}
