package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import android.view.Gravity
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.styles.LabelStyle

/**
 * テキストを中央寄せにし、色とフォントを設定する関数クラス
 */
object CenteredLabelStyle : Function2<MutableStyle, Context, Unit> {

    override fun invoke(p1: MutableStyle, p2: Context) {

        // Combining both flags centers the text horizontally and vertically in the label.
        p1.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        p1.setColorAttr(R.attr.lg_color_primary_text)
        // Applies the shared bold numeric font rule using this context.
        p1.applyRule(LabelStyle.instance.fontNumericBold, p2)
    }
}
