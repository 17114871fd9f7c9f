/*
 * Formats an unread count as badge text and caps the text at "99+".
 */
package jp.ne.alravel.varadero.view.layout.sp.menu

import io.reactivex.functions.Function

/** 件数の編集処理 */
internal class UnreadBadgeFormatter<T, R>: Function<Int, String> {

    /** 本クラスのインスタンス */
    companion object {
        val instance = UnreadBadgeFormatter<Int, String>()
    }

    override fun apply(it: Int): String {
        // For example, 100 becomes "99+" and 99 stays "99"; zero and negative counts are returned
        // as plain numbers.
        return if (it > 99) "99+" else it.toString()
    }
}
