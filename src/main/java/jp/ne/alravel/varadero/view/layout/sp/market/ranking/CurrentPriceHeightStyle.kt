/*
 * Style function that fixes height at 32 dp in pixels for the given context, for example 64 px on
 * a density-2 screen.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * heightを32dpに設定する関数クラス
 */
object CurrentPriceHeightStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.height = context.dpToPx(32f)
    }
}
