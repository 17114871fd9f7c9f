/*
 * Style function for numeric labels that centers the text both ways, colors it from the theme's
 * primary text attribute and then applies the shared bold numeric font rule.
 */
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

    override fun invoke(style: MutableStyle, context: Context) {

        // Combining the two flags centers the text both horizontally and vertically, the same as
        // Gravity.CENTER.
        style.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        style.setColorAttr(R.attr.lg_color_primary_text)
        style.applyRule(LabelStyle.instance.fontNumericBold, context)
    }
}
