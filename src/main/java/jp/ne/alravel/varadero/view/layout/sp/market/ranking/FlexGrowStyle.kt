/*
 * Style function that sets flex-grow to 1, so the view takes a share of free space along the
 * parent's main axis.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

/**
 * flexGrowを1に設定する関数クラス
 */
object FlexGrowStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.flexGrow = 1f
    }
}
