/*
 * Centers a banner container's content along the main axis and fixes its height to the pixel value
 * given at construction.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.content.Context
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.style.MutableStyle

/** スタイル生成処理の定義 */
internal class BannerAreaStyle(
    private val scaledImgHeight: Int
) : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.justifyContent = YogaJustify.CENTER
        // If BannerImageStyle is built with the same value, the container and image heights match.
        style.height = scaledImgHeight
    }
}
