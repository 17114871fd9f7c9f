/*
 * An RxJava mapping function that appends a fixed suffix to a string.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.benefit

import io.reactivex.functions.Function

/**
 * 文字列に接尾辞をつける関数
 * @param suffix 接尾辞
 */
internal class SuffixAppender<T, R>(val suffix: String) : Function<String, String> {
    override fun apply(t: String): String {
        // For example, "100" with suffix "円" gives "100円".
        return t + suffix
    }
}
