/*
 * Style function that centers a container's children on the cross axis of the Yoga flex layout.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle

object AlignCenterStyle : (MutableStyle, Context) -> Unit {
    override fun invoke(receiver: MutableStyle, it: Context) {
        receiver.setAlignItems(YogaAlign.CENTER)
    }
}
