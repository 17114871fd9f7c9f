/*
 * Builds a tappable list row for one saved stock search: a header row with the search type, a lock
 * icon and the search date, and a sub row with a fixed caption and a one-line summary of the
 * search conditions. The bound cell model feeds two streams, the optional history and an enabled
 * flag, and each label subscribes to one of them inside createContentView, with every subscription
 * added to the cell's disposable. A tap anywhere on the root is forwarded as a cell-selected
 * action. The view tree is built bottom-up: each child gets its parent's context, is added to that
 * parent, and the root is attached to the host last.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.history

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.bindAlphaForCondition
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.extensions.searchDate
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.dateFormat
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyMarginBottom
import simplex.laguna.ui.extensions.applyMarginLeft
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingRight
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.util.dpToPxF
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class SearchHistoryConditionCell(context: Context) : BindingListCell<SearchHistoryConditionCellModel>(context), ListDelegateHolder {

    /**
     * Binder slot required by ListDelegateHolder; it starts null and nothing in this class assigns
     * it.
     */
    override var delegate: ItemBinder? = null

    /**
     * Wraps each model's history() in RxOptional so an absent history still travels down the
     * stream as a value; the labels read it through mapOptional and fall back through mapDefault.
     */
    val history: Observable<RxOptional<StockSearchHistory>> = vm.asRxOptional {
        it.history()
    }

    /**
     * Enabled flag per bound model, shared by four label alpha bindings and by the inverted lock
     * visibility.
     */
    private val enabled: Observable<Boolean> = vm.map(SearchHistoryConditionEnabledMapper)

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val builder = ViewBuilder

        val root = MaskedFrameLayout(builder.getContext(uiCtx))
        getYogaNode(root).flattenAllowed = true
        root.mergeStyle(null)
        // Taps on the whole row, not on single labels, are dispatched as a selection of this cell.
        root.exclusiveOnClick {
            this@SearchHistoryConditionCell.dispatchActionCellSelected()
        }

        val yoga = YogaLayout(builder.getContext(root))
        getYogaNode(yoga).flattenAllowed = true
        yoga.mergeStyle(null)
        // The left inset is a margin while the right inset is padding, and both use
        // VNViewStyle.margin.
        yoga.applyMarginLeft(dpToPx(yoga.context, VNViewStyle.margin))
        yoga.applyPaddingTop(dpToPxF(yoga.context, 16f))
        yoga.applyPaddingRight(dpToPx(yoga.context, VNViewStyle.margin))

        val mainRow = RowContainer(builder.getContext(yoga))
        getYogaNode(mainRow).flattenAllowed = true
        mainRow.mergeStyle(null)
        mainRow.applyMarginBottom(dpToPx(mainRow.context, 8))

        // Search type label followed by the lock icon
        val nameRow = RowContainer(builder.getContext(mainRow))
        getYogaNode(nameRow).flattenAllowed = true
        nameRow.mergeStyle(null)
        nameRow.setFlexGrow()

        val typeStyle = styleOfAll(
            LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, styleOfAll(LabelStyle.primary, LabelStyle.fontBold))
        )
        val typeLabel: TextView = AppCompatTextView(builder.getContext(nameRow))
        getYogaNode(typeLabel).flattenAllowed = true
        typeLabel.mergeStyle(typeStyle)
        typeLabel.isHorizontalScrollBarEnabled = false
        typeLabel.isVerticalScrollBarEnabled = false
        // A null history or a null condition yields an empty optional, which mapDefault then
        // replaces; otherwise the search type enum is turned into display text with the label's
        // context.
        history.mapOptional { it?.condition?.searchType }
            .enumFormat(typeLabel.context)
            .mapDefault()
            .subscribe(typeLabel.textWithLayout())
            .addTo(disposable)
        // Dims the type label according to the enabled stream, like the date, caption and
        // condition labels below.
        typeLabel.bindAlphaForCondition(enabled).addTo(disposable)
        builder.addView(nameRow, typeLabel)

        val lockIcon = VaraderoFontIcons.Icon.VR_LOCKED.name
        val lockLabel: TextView = AppCompatTextView(builder.getContext(nameRow))
        getYogaNode(lockLabel).flattenAllowed = true
        lockLabel.mergeStyle(styleOfAll(LabelStyle.size5, LabelStyle.default, null))
        lockLabel.isHorizontalScrollBarEnabled = false
        lockLabel.isVerticalScrollBarEnabled = false
        // These settings are applied on top of the merged label style: a light text colour, a 10
        // dp gap from the type label and a 16 size for the icon glyph.
        lockLabel.mergeStyleWith { ctx ->
            setTextColorAttr(R.attr.lg_color_text_light)
            setMarginLeft(dpToPx(ctx, 10))
            setTextSize(16)
        }
        // The lock icon is only visible while the history is disabled
        enabled.not().subscribe(lockLabel.yogaVisibility()).addTo(disposable)
        builder.addView(nameRow, lockLabel)
        // The icon name is wrapped in braces so setIconicsText renders it as a font icon, not as
        // plain text.
        lockLabel.setIconicsText("{$lockIcon}")
        builder.addView(mainRow, nameRow)

        // Date of the search
        val dateStyle = styleOfAll(
            LabelStyle.size5, LabelStyle.default,
            styleOfAll(LabelStyle.size8, LabelStyle.light)
        )
        val dateLabel: TextView = AppCompatTextView(builder.getContext(mainRow))
        getYogaNode(dateLabel).flattenAllowed = true
        dateLabel.mergeStyle(dateStyle)
        dateLabel.isHorizontalScrollBarEnabled = false
        dateLabel.isVerticalScrollBarEnabled = false

        // Derived from the same history stream, so it emits again whenever a new model is bound.
        val searchDate = history.searchDate

        // Formats the date as year-month-day-hour-minute and, unlike the other labels, writes it
        // through RxTextView.text rather than textWithLayout.
        searchDate.dateFormat(
            DateFormatType.YYYYMMDDHHMM,
            dateLabel.context
        ).subscribe(RxTextView.text(dateLabel))
            .addTo(disposable)
        dateLabel.bindAlphaForCondition(enabled).addTo(disposable)
        builder.addView(mainRow, dateLabel)
        builder.addView(yoga, mainRow)

        val subRow = RowContainer(builder.getContext(yoga))
        getYogaNode(subRow).flattenAllowed = true
        subRow.mergeStyle(null)
        subRow.applyPaddingBottom(dpToPxF(subRow.context, 16f))

        // The caption is fixed text read once from resources and is never bound to the model.
        val conditionTitle = subRow.context.getString(R.string.search_history_label_condition)
        val titleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        val titleLabel: TextView = AppCompatTextView(builder.getContext(subRow))
        getYogaNode(titleLabel).flattenAllowed = true
        titleLabel.mergeStyle(titleStyle)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        titleLabel.text = conditionTitle
        titleLabel.bindAlphaForCondition(enabled).addTo(disposable)
        builder.addView(subRow, titleLabel)

        val conditionColumn = ColumnView(builder.getContext(subRow))
        getYogaNode(conditionColumn).flattenAllowed = true
        conditionColumn.mergeStyle(null)

        val conditionStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null))
        val conditionLabel: TextView = AppCompatTextView(builder.getContext(conditionColumn))
        getYogaNode(conditionLabel).flattenAllowed = true
        conditionLabel.mergeStyle(conditionStyle)
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        // A long condition summary is cut to one line and ends in an ellipsis, so every row keeps
        // the same height whatever the condition text is.
        conditionLabel.maxLines = 1
        conditionLabel.ellipsize = TextUtils.TruncateAt.END

        // Uses the default condition string when the history, its condition or the produced
        // summary is null.
        history.mapOptional {
            it?.condition?.getDisplayConditionString(conditionLabel.context)
        }.mapDefault(conditionLabel.context.getString(R.string.search_history_label_condition_default))
            .subscribe(conditionLabel.textWithLayout())
            .addTo(disposable)
        conditionLabel.bindAlphaForCondition(enabled).addTo(disposable)
        builder.addView(conditionColumn, conditionLabel)
        builder.addView(subRow, conditionColumn)
        builder.addView(yoga, subRow)

        // The content column goes into the masked root, and only then is the root attached to the
        // host and returned.
        builder.addView(root, yoga)
        builder.addView(uiCtx, root)
        return root
    }

    /**
     * Stateless singleton that extracts isEnabled() from the model for vm.map, so enabled
     * re-evaluates on every model emission.
     */
    private object SearchHistoryConditionEnabledMapper : Function<SearchHistoryConditionCellModel, Boolean> {
        override fun apply(t: SearchHistoryConditionCellModel): Boolean {
            return t.isEnabled()
        }

    }
}
