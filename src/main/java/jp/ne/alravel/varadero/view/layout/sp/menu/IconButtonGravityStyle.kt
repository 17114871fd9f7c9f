/*
 * Aligns a view's content to its end edge, which is the right in left-to-right layouts and the
 * left in right-to-left ones.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import android.view.Gravity
import simplex.laguna.ui.style.MutableStyle

/** スタイル生成処理の定義 */
internal object IconButtonGravityStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.gravity = Gravity.END
    }
}
