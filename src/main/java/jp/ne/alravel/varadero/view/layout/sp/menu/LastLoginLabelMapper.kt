/*
 * Puts a localized last-login label and a space in front of the date string, reading the label
 * from the view's context on each call.
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import android.widget.TextView
import io.reactivex.functions.Function

/** 最終ログインデータの文字列編集処理 */
internal class LastLoginLabelMapper<T, R>(
    private val view: TextView
) : Function<String, String> {
    override fun apply(it: String): String {
        return "${view.context.getString(jp.co.matsui.stockapp.R.string.menu_top_last_login_datetime)} $it"
    }
}
