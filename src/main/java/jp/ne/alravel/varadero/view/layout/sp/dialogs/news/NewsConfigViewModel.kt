/*
 * Holds the dialog's date and category selections and converts between them and a
 * NewsSearchCondition. applyCondition loads a condition into both selections and remembers it;
 * buildCondition starts from that remembered condition and overwrites its date and categories with
 * the current selections; clearSelections resets both.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.news

import simplex.laguna.ui.views.select.selectedValue
import android.content.Context
import java.util.Date
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.utils.DateRangeUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.optionalValue
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.SingleSelectViewModel

class NewsConfigViewModel(context: Context, override val kodein: Kodein) : KodeinAware {

    @RxField
    val dateSelect = SingleSelectViewModel<Date?>(
        R.string.news_config_not_selected,
        { context, date ->
            DateFormats.format(date, context.getString(R.string.date_pattern_mmdde)) ?: ""
        }
    ).apply {
        // The leading null entry is the value that clearSelections and a null condition select,
        // placed before the dates from DateRangeUtil.
        val dates = mutableListOf<Date?>(null)
        dates.addAll(DateRangeUtil.buildDateList(1, 29))
        this.updateItems(dates)
    }

    val newsCategorySelect = MultiSelectViewModel<NewsCategory>(
        R.string.news_config_not_selected, { _, item ->
            item?.name ?: ""
        }).apply {
        updateItems(NewsCategory.getCategories())
    }

    /**
     * Holds the last condition passed to applyCondition, null included.
     */
    @RxField
    private val conditionSubject = optionalSubject<NewsSearchCondition>()

    fun clearSelections() {
        dateSelect.updateSelected(null)
        newsCategorySelect.setAllDeselected()
    }

    fun buildCondition(): NewsSearchCondition {
        val condition = NewsSearchCondition()

        // Copying first keeps the applied condition's fields other than date and categories; the
        // two assignments below then replace those.
        conditionSubject.optionalValue?.copyTo(condition)
        condition.date = dateSelect.selectedValue
        val newsCategories = newsCategorySelect.selectedItems.evaluateValue().map {
            NewsCategorySettings(it.categoryGroupId, it.categoryId)
        }
        condition.newsCategories = newsCategories
        return condition
    }

    fun applyCondition(condition: NewsSearchCondition?) {
        dateSelect.updateSelected(condition?.date)
        val newsCategories = condition?.newsCategories
        val categorySelected = if (condition != null && newsCategories != null) {
            // Each saved pair is matched on both group id and category id against the known
            // categories, and pairs with no match are dropped; if only one of two saved pairs
            // matches, only that category ends up selected.
            newsCategories.mapNotNull { x ->
                NewsCategory.getCategories().firstOrNull { y ->
                    y.categoryGroupId == x.categoryGroupId
                            && y.categoryId == x.categoryId
                }
            }
        } else emptyList()
        newsCategorySelect.updateSelectedItems(categorySelected)

        conditionSubject.onNextOptional(condition)
    }
}
