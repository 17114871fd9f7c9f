package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import io.reactivex.functions.BiFunction

import jp.co.matsui.stockapp.R

/**
 * The fragment resolves the label resource, so apply needs it attached to a context. The label is
 * joined to t1 with no separator.
 */
class PriceSuffixCombiner(
    private val fragment: OrderCorrectConfirmFragment
): BiFunction<String, Boolean, String> {
    // While the order is matching, the price is prefixed with the trigger-match label
    override fun apply(t1: String, t2: Boolean): String {
        return if (t2) {
            fragment.getString(
                R.string.stock_order_correct_entry_trigger_match
            ).plus(t1)
        } else t1
    }
}
