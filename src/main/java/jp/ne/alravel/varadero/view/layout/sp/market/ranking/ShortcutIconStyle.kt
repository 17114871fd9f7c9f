/*
 * Style function that sets height to 32 dp and aligns children to the end of the cross axis, so in
 * a row layout they sit at the bottom.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPx

/**
 * heightを32dpにし、alignItemsを末尾寄せに設定する関数クラス
 */
object ShortcutIconStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.height = context.dpToPx(32f)
        style.alignItems = YogaAlign.FLEX_END
    }
}
