/*
 * Style function that places a 10 dp by 1 dp absolutely positioned tap area with its top-left
 * corner at the center of a widthDp by heightDp box, shifted by the offsets.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.ranking

import android.content.Context
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dpToPixelSize

/**
 * ショートカットメニュータップ領域ビューのスタイルを設定する関数クラス。
 * ショートカットアイコンのビューの中央にタップ領域を配置したいため、そのセルの情報が
 * 必要となってくる。
 */
class ListShortcutIconTapAreaStyle(

    /** ショートカットアイコンのビューの横幅 */
    private val widthDp: Int,

    /** ショートカットアイコンのビューの高さ */
    private val heightDp: Int,

    /** ショートカットアイコンのビューの横位置の調整 */
    private val offsetX: Int,

    /** ショートカットアイコンのビューの縦位置の調整 */
    private val offsetY: Int,

    /** このスタイルを使うセルのビュー */
    private val cell: MarketRankingCell

) : Function2<MutableStyle, Context, Unit> {

    override fun invoke(style: MutableStyle, context: Context) {

        style.height = context.dpToPixelSize(10)
        style.width = context.dpToPixelSize(1)
        style.position = YogaPositionType.ABSOLUTE
        // The offsets are added after conversion, so they are pixels, not dp, and integer division
        // rounds down: widthDp 40 at density 2 with offsetX 5 gives 80 / 2 + 5 = 45 px.
        style.left = context.dpToPixelSize(widthDp) / 2 + offsetX
        style.top = context.dpToPixelSize(heightDp) / 2 + offsetY
    }
}
