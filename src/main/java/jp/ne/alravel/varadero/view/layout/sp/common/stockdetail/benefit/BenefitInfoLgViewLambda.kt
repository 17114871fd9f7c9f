/*
 * Builds the benefit section of the stock detail page into a ViewManager from an optional list of
 * allotment months. If the list is null or empty, only a fixed-height spacer is added. Otherwise
 * it walks every month in order and, inside each month, every item. For each item it builds one
 * container holding a title with the month row, one block per detail, an optional description and,
 * for all but the first item, a separator. It passes each separator to the fragment's addSeparator
 * and then appends the finished container to the receiver.
 */
package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.benefit

import android.view.ViewManager
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.BenefitInfoRightAllotmentMonth
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlin.jvm.functions.Function3
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyMarginTop
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelText

/**
 * Holds the fragment so that it can resolve string resources and register separators while
 * building views.
 */
internal class BenefitInfoLgViewLambda(private val fragment: StockDetailBenefitPageFragment) :
    Function3<ViewManager,
            RxOptional<List<BenefitInfoRightAllotmentMonth>>,
            CompositeDisposable,
            Unit> {
    override fun invoke(
        receiver: ViewManager,
        list: RxOptional<List<BenefitInfoRightAllotmentMonth>>,
        disposables: CompositeDisposable
    ) {
        // Spacer shown when there is no benefit information
        if (list.value.isNullOrEmpty()) {
            val emptyView = YogaLayout(ViewBuilder.getContext(receiver))
            getYogaNode(emptyView).flattenAllowed = true
            emptyView.applyStyle(null)
            emptyView.applyStyleWith(BenefitInfoHeightStyle)
            ViewBuilder.addView(receiver, emptyView)
        }

        // Ends the build when the list is empty, after the spacer above. It also ends it when no
        // month has any items. firstItem is the first item across all months and is
        // kept for the separator check below, which compares with !=, that is equals.
        val firstItem = list.value?.flatMap { it.items.orEmpty() }?.firstOrNull() ?: return
        // The month label drops one leading zero and appends the month suffix string, so "04"
        // becomes "4" plus the suffix, while "10" stays "10". If cutoffMonth is null, date is null
        // and the label shows no text.
        list.value.orEmpty().forEach { month ->
            val date = month.cutoffMonth
                ?.removePrefix("0")
                ?.plus(fragment.getString(R.string.common_date_month))
            // When a month's items list is null, that month adds nothing.
            month.items?.forEach { pay ->
                val pageItem = YogaLayout(ViewBuilder.getContext(receiver))
                getYogaNode(pageItem).flattenAllowed = true
                pageItem.applyStyle(null)

                val title = YogaLayout(ViewBuilder.getContext(pageItem))
                getYogaNode(title).flattenAllowed = true
                title.applyStyle(null)
                title.applyStyleWith(BenefitInfoTitleStyle)
                title.addLabelText(pay.title, LabelStyle.xxs)

                val dateRow = RowContainer(ViewBuilder.getContext(title))
                getYogaNode(dateRow).flattenAllowed = true
                dateRow.applyStyle(null)
                dateRow.applyStyleWith(BenefitInfoDateRowStyle)
                dateRow.addLabelRes(R.string.stock_detail_benefit_label_right_allotment_month)
                // The same pair of mergeStyle calls is repeated for the requirement and category
                // value labels, so all three value labels share one text style.
                val dateBaseStyle = mergeStyle(LabelStyle.size8, null)
                val dateStyle = mergeStyle(LabelStyle.size5, LabelStyle.default, dateBaseStyle)
                val dateLabel = AppCompatTextView(ViewBuilder.getContext(dateRow))
                getYogaNode(dateLabel).flattenAllowed = true
                dateLabel.applyStyle(dateStyle)
                dateLabel.isHorizontalScrollBarEnabled = false
                dateLabel.isVerticalScrollBarEnabled = false
                // Every item in a month shows that month's date, which is computed once per month
                // above.
                dateLabel.text = date
                dateLabel.applyMarginLeft(DimensionUtils.dpToPx(dateLabel.context, 8))
                ViewBuilder.addView(dateRow, dateLabel)
                // Children are added bottom-up: the date label goes into the row, the row into the
                // title, and the title into the item container.
                ViewBuilder.addView(title, dateRow)
                ViewBuilder.addView(pageItem, title)

                // A null itemDetails list adds no detail blocks, but the item still gets its title
                // and description.
                pay.itemDetails?.forEach { detail ->
                    val detailView = YogaLayout(ViewBuilder.getContext(pageItem))
                    getYogaNode(detailView).flattenAllowed = true
                    detailView.applyStyle(null)
                    // Uses the same padding as BenefitInfoTitleStyle, written inline with the
                    // lambda overload of applyStyleWith.
                    detailView.applyStyleWith { context ->
                        paddingTop = DimensionUtils.dpToPx(context, 16)
                        paddingHorizontal = DimensionUtils.dpToPx(context, VNViewStyle.margin)
                    }

                    // A null or blank requirement skips the whole row, label included, rather than
                    // showing an empty value.
                    if (!detail.requirement.isNullOrBlank()) {
                        val requirementView = YogaLayout(ViewBuilder.getContext(detailView))
                        getYogaNode(requirementView).flattenAllowed = true
                        requirementView.applyStyle(null)
                        requirementView.addLabelRes(R.string.stock_detail_benefit_label_required_stock_amount)
                        val requirement = detail.requirement
                        val requirementBaseStyle = mergeStyle(LabelStyle.size8, null)
                        val requirementStyle =
                            mergeStyle(LabelStyle.size5, LabelStyle.default, requirementBaseStyle)
                        val requirementLabel = AppCompatTextView(ViewBuilder.getContext(requirementView))
                        getYogaNode(requirementLabel).flattenAllowed = true
                        requirementLabel.applyStyle(requirementStyle)
                        requirementLabel.isHorizontalScrollBarEnabled = false
                        requirementLabel.isVerticalScrollBarEnabled = false
                        requirementLabel.text = requirement
                        requirementLabel.applyStyleWith(BenefitInfoRequirementValueStyle)
                        ViewBuilder.addView(requirementView, requirementLabel)
                        ViewBuilder.addView(detailView, requirementView)
                    }

                    // This check is independent of the requirement check, so a detail block can
                    // contain one row, both rows or neither, in which case it stays an empty
                    // padded container.
                    if (!detail.article.isNullOrBlank()) {
                        val articleView = YogaLayout(ViewBuilder.getContext(detailView))
                        getYogaNode(articleView).flattenAllowed = true
                        articleView.applyStyle(null)
                        // The 12dp top margin is applied even when no requirement row sits above
                        // it.
                        articleView.applyMarginTop(DimensionUtils.dpToPx(articleView.context, 12))
                        articleView.addLabelRes(R.string.stock_detail_benefit_label_category)
                        val article = detail.article
                        val articleBaseStyle = mergeStyle(LabelStyle.size8, null)
                        val articleStyle =
                            mergeStyle(LabelStyle.size5, LabelStyle.default, articleBaseStyle)
                        val articleLabel = AppCompatTextView(ViewBuilder.getContext(articleView))
                        getYogaNode(articleLabel).flattenAllowed = true
                        articleLabel.applyStyle(articleStyle)
                        articleLabel.isHorizontalScrollBarEnabled = false
                        articleLabel.isVerticalScrollBarEnabled = false
                        articleLabel.text = article
                        articleLabel.applyStyleWith(BenefitInfoArticleValueStyle)
                        ViewBuilder.addView(articleView, articleLabel)
                        ViewBuilder.addView(detailView, articleView)
                    }

                    ViewBuilder.addView(pageItem, detailView)
                }

                // A blank description is left out completely, so no padded empty block appears.
                if (!pay.description.isNullOrBlank()) {
                    val description = YogaLayout(ViewBuilder.getContext(pageItem))
                    getYogaNode(description).flattenAllowed = true
                    description.applyStyle(null)
                    description.applyStyleWith(BenefitInfoDescriptionStyle)
                    description.addLabelText(pay.description)
                    ViewBuilder.addView(pageItem, description)
                }

                // Every item except the very first one gets a separator
                if (pay != firstItem) {
                    // Because the separator is added after the description, it appears at the
                    // bottom of the item's container. An item in a later month that equals
                    // firstItem also gets no separator.
                    val separator = YogaLayout(ViewBuilder.getContext(pageItem))
                    getYogaNode(separator).flattenAllowed = true
                    separator.applyStyle(null)
                    separator.applyStyleWith(BenefitInfoSeparatorStyle)
                    fragment.addSeparator(separator)
                    ViewBuilder.addView(pageItem, separator)
                }

                // The item container is attached to the receiver only after all its children are
                // in place, so items appear in month order and then in item order.
                ViewBuilder.addView(receiver, pageItem)
            }
        }
    }
}

/** Applies a style function object (such as the benefit styles of this package) to the view. */
private fun android.view.View.applyStyleWith(style: kotlin.jvm.functions.Function2<simplex.laguna.ui.style.MutableStyle, android.content.Context, Unit>) =
    simplex.laguna.ui.style.mergeStyleWith(this) { s, c -> style.invoke(s, c) }

/**
 * Both overloads take a Function2 of MutableStyle, Context and Unit on the JVM, so this one needs
 * a distinct JVM name to avoid a signature clash.
 */
@JvmName("applyStyleWithInit")
private fun android.view.View.applyStyleWith(init: simplex.laguna.ui.style.MutableStyle.(android.content.Context) -> Unit) =
    simplex.laguna.ui.style.mergeStyleWith(this, init)
