package jp.ne.alravel.varadero.view.layout.sp.inquiry.executiondetail

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

/** The order-detail link label, centred in its button. */
internal object OrderInfoButtonTextStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setGravity(Gravity.CENTER)
    }
}
