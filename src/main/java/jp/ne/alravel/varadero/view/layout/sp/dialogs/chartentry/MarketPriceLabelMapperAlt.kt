/*
 * Picks label text from a flag and a string: a true flag yields the market price string resource,
 * false yields the given string unchanged.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import android.widget.TextView
import io.reactivex.functions.Function

internal class MarketPriceLabelMapperAlt<T, R>(private val textView: TextView) : Function<Pair<Boolean, String>, String> {
    override fun apply(t: Pair<Boolean, String>): String {
        return if (t.first) {
            // The text view serves only as the source of a context for reading the resource.
            textView.context.getString(jp.co.matsui.stockapp.R.string.chart_entry_label_market_price)
        } else {
            t.second
        }
    }
}
