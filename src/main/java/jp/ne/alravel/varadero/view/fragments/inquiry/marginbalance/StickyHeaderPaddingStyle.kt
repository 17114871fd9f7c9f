/*
 * Style function that sets top padding from the fragment's sticky header, reaching the fragment
 * through the owning lambda.
 */
package jp.ne.alravel.varadero.view.fragments.inquiry.marginbalance

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

class StickyHeaderPaddingStyle(private val outer: StickyHeaderPaddingLambda) : (MutableStyle, Context) -> Unit {
    /**
     * Both values are read on each call: a height of 120 plus an offset of 24 gives 144.
     */
    override fun invoke(receiver: MutableStyle, it: Context) {
        // Keeps the content clear of the sticky header.
        receiver.setPaddingTop(outer.fragment.stickyHeader.contentHeight() + outer.fragment.stickyHeader.topOffset())
    }
}
