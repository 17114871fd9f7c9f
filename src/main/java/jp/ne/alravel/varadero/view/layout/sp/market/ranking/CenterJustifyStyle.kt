/*
 * Style function that centers a layout's children along its main axis by setting Yoga
 * justify-content to CENTER.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

/**
 * justifyContentが左右中央寄せ
 */
object CenterJustifyStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.justifyContent = YogaJustify.CENTER
    }
}
