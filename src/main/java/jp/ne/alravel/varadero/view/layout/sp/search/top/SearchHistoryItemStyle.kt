/*
 * Builds the style of one history row: theme background, children spread with space between, a
 * thin bottom border and right padding. The divider of every row except the last is inset on the
 * left by the form components' inner spacing, so it starts in line with the content. The final
 * row's border spans the full width. historyGroupStyle wraps the class as the style lambda for a
 * row.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import android.content.Context
import com.facebook.yoga.YogaJustify
import io.reactivex.disposables.CompositeDisposable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.util.dp
import jp.ne.alravel.varadero.view.components.instance

private class SearchHistoryItemStyle(
    private val row: SearchHistoryItemBuilder,
    private val model: StockSearchHistory,
    private val isLast: Boolean,
    private val listDisposable: CompositeDisposable
) : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.backgroundColorAttr = R.attr.lg_color_background
        style.justifyContent = YogaJustify.SPACE_BETWEEN

        val borderBuilder: BorderStyleBuilder
        // Both branches build the same thin bottom border and differ only in the left inset. For
        // example, if innerSpacing were 16, a non-last row's divider would start 16 dp in.
        if (!isLast) {
            borderBuilder = BorderStyle.builder(context)
            borderBuilder.thinWidth()
            borderBuilder.bottomEdge()
            borderBuilder.leftInset(dp(context, FormComponentStyle.instance.innerSpacing))
        } else {
            borderBuilder = BorderStyle.builder(context)
            borderBuilder.thinWidth()
            borderBuilder.bottomEdge()
        }
        // The builder is assigned exactly once in either branch, which lets the val be declared
        // before the if.
        style.border = borderBuilder.build()
        // The right padding reuses the fragment's shared horizontal padding constant and converts
        // it to pixels here.
        style.paddingRight = dp(context, SearchTopFragment.tradeElementHorizontalPadding)
    }
}

/** The row style of a history entry (see [SearchHistoryItemStyle]). */
internal fun SearchHistoryItemBuilder.historyGroupStyle(
    @Suppress("UNUSED_PARAMETER") fragment: SearchTopFragment,
    model: StockSearchHistory,
    isLast: Boolean,
    listDisposable: CompositeDisposable
): (MutableStyle, Context) -> Unit = SearchHistoryItemStyle(this, model, isLast, listDisposable)
