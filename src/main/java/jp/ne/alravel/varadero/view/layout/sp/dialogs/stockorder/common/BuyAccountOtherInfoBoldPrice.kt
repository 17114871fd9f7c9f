package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

/**
 * Sets the same three properties as BuyAccountOtherInfoBoldQuantity, so an edit to one does not carry
 * over to the other.
 */
internal object BuyAccountOtherInfoBoldPrice : Function2<MutableStyle, Context, Unit> {
    override fun invoke(mutableStyle: MutableStyle, context: Context) {
        mutableStyle.flexGrow = 1f
        mutableStyle.gravity = Gravity.END
        mutableStyle.typeFace = Typeface.DEFAULT_BOLD
    }
}
