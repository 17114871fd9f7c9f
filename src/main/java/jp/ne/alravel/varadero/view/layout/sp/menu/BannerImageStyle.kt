/*
 * Sets only a banner image's height, in pixels, from the value given at construction, and leaves
 * every other property unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

/** スタイル生成処理の定義 */
internal class BannerImageStyle(
    private val scaledImgHeight: Int
) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.height = scaledImgHeight
    }
}
