/*
 * RxJava mapping function that wraps text in curly braces, so "abc" becomes "{abc}".
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import io.reactivex.functions.Function

object BracesWrapper : Function<String, String> {

    override fun apply(text: String): String {
        return "{" + text + "}"
    }
}
