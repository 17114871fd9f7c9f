/*
 * Fills a reservation price board with the color from the theme attribute
 * lg_color_chart_board_reservation_price and sets nothing else.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object ReservationPriceBoardStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(receiver: MutableStyle, context: Context) {
        receiver.backgroundColorAttr = R.attr.lg_color_chart_board_reservation_price
    }
}
