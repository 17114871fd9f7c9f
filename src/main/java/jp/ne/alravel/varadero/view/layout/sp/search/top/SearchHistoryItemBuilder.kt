/*
 * Builds one row of the search-history list inside a Yoga layout and skips items that are not
 * StockSearchHistory. The row is a touchable wrapper around a styled group holding a fixed-width
 * type label, a one-line condition label with a lock icon, and a trailing chevron. A lock flag
 * taken from the login stream drives the labels' alpha and the icon's visibility, so the row
 * follows login changes. Every subscription goes into the caller's CompositeDisposable, so
 * clearing it ends the row's bindings. Views are nested innermost first, and the finished wrapper
 * is added to the container last.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.top

import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.bindAlpha
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.components.lgFormChevronRightIcon
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.not
import simplex.laguna.core.rx.optionalStringSubject
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.applyHeight
import simplex.laguna.ui.extensions.applyWidth
import simplex.laguna.ui.extensions.setFixedMultiLineConfig
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.applyStyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.TouchableView
import simplex.laguna.ui.utils.onExclusiveClick

internal class SearchHistoryItemBuilder(val fragment: SearchTopFragment) : (YogaLayout, Boolean, Any?, CompositeDisposable) -> Unit {
    override fun invoke(container: YogaLayout, isFirst: Boolean, item: Any?, disposable: CompositeDisposable) {
        // Any other item type, or null, adds nothing to the container.
        val history = item as? StockSearchHistory ?: return

        val touchable = TouchableView(ViewBuilder.contextFor(container))
        touchable.yogaNode.flattenAllowed = true
        touchable.applyStyleRule(null)
        touchable.applyHeight(DimensionUtils.dimension(touchable.context, 48f))
        // The handler comes from historyItemClick, built from the same fragment, history,
        // first-row flag and disposable that the group style and chevron helpers get.
        touchable.onExclusiveClick(historyItemClick(fragment, history, isFirst, disposable))

        val group = RowContainer(ViewBuilder.contextFor(touchable))
        group.yogaNode.flattenAllowed = true
        group.applyStyleRule(FormComponentStyle.container)
        group.setFlexGrow()
        group.mergeStyleWith(historyGroupStyle(fragment, history, isFirst, disposable))

        // true while the saved condition can't be used in the current login state
        val isLocked = fragment.loginSessionHolder.observeLogin().map {
            // A missing condition counts as locked: null ?: false gives false, and negating it
            // gives true.
            !(history.condition?.isEnabled(it) ?: false)
        }

        // Null when the history has no search type, which leaves the type label empty.
        val type = history.searchType?.toEnumString(group.context, "short")

        val typeRow = RowContainer(ViewBuilder.contextFor(group))
        typeRow.yogaNode.flattenAllowed = true
        typeRow.applyStyleRule(null)
        typeRow.setFlexGrow()

        val typeLabel = AppCompatTextView(ViewBuilder.contextFor(typeRow))
        typeLabel.yogaNode.flattenAllowed = true
        typeLabel.applyStyleRule(styleOfAll(LabelStyle.base, LabelStyle.default, mergeStyle(LabelStyle.size5, LabelStyle.default)))
        typeLabel.isHorizontalScrollBarEnabled = false
        typeLabel.isVerticalScrollBarEnabled = false
        typeLabel.text = type
        // A fixed width of 96 gives type labels the same width in every row, so the condition
        // column starts at the same offset.
        typeLabel.applyWidth(DimensionUtils.dimension(typeLabel.context, 96f))
        typeLabel.mergeStyleWith(SearchHistoryTextStyle)
        // Alpha is bound to the inverted lock flag, so it reacts to login changes for as long as
        // the disposable lives.
        typeLabel.bindAlpha(isLocked.not()).addTo(disposable)
        ViewBuilder.addView(typeRow, typeLabel)

        val column = ColumnView(ViewBuilder.contextFor(typeRow))
        column.yogaNode.flattenAllowed = true
        column.applyStyleRule(null)

        val conditionRow = RowContainer(ViewBuilder.contextFor(column))
        conditionRow.yogaNode.flattenAllowed = true
        conditionRow.applyStyleRule(null)

        val conditionLabel = AppCompatTextView(ViewBuilder.contextFor(conditionRow))
        conditionLabel.yogaNode.flattenAllowed = true
        conditionLabel.applyStyleRule(styleOfAll(LabelStyle.base, LabelStyle.default, mergeStyle(LabelStyle.size8, LabelStyle.light)))
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        conditionLabel.mergeStyleWith(SearchHistoryConditionStyle)
        // Condition text is held to a single line with a maximum width of 96.
        conditionLabel.setFixedMultiLineConfig(1, maxWidth = DimensionUtils.dimension(conditionLabel.context, 96f))
        conditionLabel.bindAlpha(isLocked.not()).addTo(disposable)
        val condition = history.condition?.getDisplayConditionString(conditionLabel.context)
        // When there is no display string, the default condition text from resources is shown
        // instead.
        optionalStringSubject(condition)
            .mapDefault(conditionLabel.context.getString(R.string.search_history_label_condition_default))
            .subscribe(conditionLabel.textWithLayout())
            .addTo(disposable)
        ViewBuilder.addView(conditionRow, conditionLabel)

        val lockIcon = VaraderoFontIcons.Icon.VR_LOCKED.name
        val lockIconView = AppCompatTextView(ViewBuilder.contextFor(conditionRow))
        lockIconView.yogaNode.flattenAllowed = true
        lockIconView.applyStyleRule(styleOfAll(LabelStyle.base, LabelStyle.default, null))
        lockIconView.isHorizontalScrollBarEnabled = false
        lockIconView.isVerticalScrollBarEnabled = false
        lockIconView.mergeStyleWith(LockIconStyle(lockIconView))
        // Visibility follows the lock flag directly, the reverse of the labels' alpha binding.
        isLocked.subscribe(lockIconView.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(conditionRow, lockIconView)
        // The braces mark the enum name as an icon token for setIconicsText.
        lockIconView.setIconicsText("{$lockIcon}")

        // The condition row goes into the column, the column into the type row, and the type row
        // into the group.
        ViewBuilder.addView(column, conditionRow)
        ViewBuilder.addView(typeRow, column)
        ViewBuilder.addView(group, typeRow)
        // Unlike the item click handler, the chevron handler also receives the lock stream.
        group.lgFormChevronRightIcon(historyChevronClick(isLocked, fragment, history, isFirst, disposable))
        ViewBuilder.addView(touchable, group)
        // Adding the wrapper last places the finished row in the list container.
        ViewBuilder.addView(container, touchable)
    }
}
