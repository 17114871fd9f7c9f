/*
 * RxJava mapper that turns a label count into display text against a fixed maximum of 50.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.widget.TextView
import io.reactivex.functions.Function
import jp.co.matsui.stockapp.R

class LabelCountFormatter(
    private val view: TextView
) : Function<Int, String> {

    companion object {
        private const val MAX_LABEL_COUNT = 50
    }

    override fun apply(labelCount: Int): String {
        // The count and the maximum fill the string resource's two arguments in that order; for
        // example, 12 is formatted with 12 and 50.
        return view.context.getString(
            R.string.favorite_edit_label_count, labelCount, MAX_LABEL_COUNT
        )
    }

}
