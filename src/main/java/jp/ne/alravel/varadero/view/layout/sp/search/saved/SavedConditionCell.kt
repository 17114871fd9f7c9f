/*
 * Renders one saved stock-search condition as a list cell, showing its name, search type and
 * condition summary, plus edit and sort controls that appear only in edit mode. Each label
 * subscribes to observables derived from the cell's `vm` stream (`savedCondition` and
 * `textColorWithEnableState`), and every subscription is added to `disposable`.
 * `createContentView` builds the view tree from the inside out: children are added to their
 * parents, `layoutIconArea` appends the controls to the header row, and finally the root is
 * attached to `uiCtx` and returned. Tapping the body dispatches a cell-selected action, while the
 * edit tap area dispatches a named action event.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.saved

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.extensions.searchConditionName
import jp.ne.alravel.varadero.models.extensions.searchType
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.enumFormat
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.not
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.util.dpFloat
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

class SavedConditionCell(context: Context) :
    BindingListCell<SelectableCondition>(context), ListDelegateHolder {

    /**
     * Shared rules for the icon boxes and their tap targets. The 20dp icon box starts 34dp down,
     * so its centre is at 34 + 10 = 44dp. The 44dp tap area starts 22dp down, so its centre is
     * also at 22 + 22 = 44dp, vertically centred on the icon.
     */
    companion object {
        val iconStyle: StyleRule = styleOf {
            marginTop = it.dp(34)
            width = it.dp(20)
            height = it.dp(20)
        }
        val tapAreaStyle: StyleRule = styleOf {
            positionType = YogaPositionType.ABSOLUTE
            top = it.dp(22)
            width = it.dp(44)
            height = it.dp(44)
        }
    }

    /**
     * Required by `ListDelegateHolder`; it starts null and is not assigned anywhere in this class.
     */
    override var delegate: ItemBinder? = null

    /**
     * Re-emits `conditionData` on every `vm` emission, wrapped in `RxOptional`, so a missing value
     * reaches the labels as an empty optional instead of a null, which RxJava streams cannot
     * carry. The `mapDefault` calls below then supply the fallback text.
     */
    private val savedCondition: Observable<RxOptional<StockSearchConditionData>> =
        vm.asRxOptional { it.conditionData }
    /**
     * Resolves a theme colour on each `vm` emission: normal text when enabled, disabled text
     * otherwise. The title, search type, condition label and condition text all subscribe to it,
     * so they dim together.
     */
    private val textColorWithEnableState: Observable<Int> = vm.map {
        context.getColorFromTheme(
            if (it.isEnabled) R.attr.lg_color_text
            else R.attr.lg_color_disabled_text
        )
    }

    // Edit and sort controls, shown only in edit mode.
    private fun ViewManager.layoutIconArea() {
        // A fixed 100dp row whose children are pushed to its right end. Its absolute-positioned
        // tap areas take no room in the flow, so only the two icon boxes are laid out in the row.
        val iconArea = YogaLayout(ViewBuilder.getContext(this))
        iconArea.yogaNode.flattenAllowed = true
        iconArea.mergeStyleWith(null)
        iconArea.mergeStyle {
            iconArea.yogaNode.flexDirection = YogaFlexDirection.ROW
            iconArea.yogaNode.justifyContent = YogaJustify.FLEX_END
            width = iconArea.context.dp(100)
        }

        val editIconBox = YogaLayout(ViewBuilder.getContext(iconArea))
        editIconBox.yogaNode.flattenAllowed = true
        editIconBox.mergeStyleWith(null)
        editIconBox.mergeStyle {
            applyRule(iconStyle, it)
            marginRight = editIconBox.context.dp(24)
        }
        val editIconName = VaraderoFontIcons.Icon.VR_EDIT.name
        val editIconRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.primary, LabelStyle.size6)
        )
        val editIcon: TextView = AppCompatTextView(ViewBuilder.getContext(editIconBox))
        editIcon.yogaNode.flattenAllowed = true
        editIcon.mergeStyleWith(editIconRule)
        editIcon.isHorizontalScrollBarEnabled = false
        editIcon.isVerticalScrollBarEnabled = false
        // The icon is visible only while `enableEditMode` is true; the same mapping drives the tap
        // area and both sort views below.
        vm.map { it.enableEditMode }.subscribe(editIcon.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(editIconBox, editIcon)
        editIcon.setIconicsText("{$editIconName}")
        ViewBuilder.addView(iconArea, editIconBox)

        // The edit tap target is positioned absolutely, with right 54dp and width 44dp, so it
        // covers 54–98dp from the area's right edge. The edit icon box sits at 60–80dp: the handle
        // box occupies 16–36dp, and the edit box's 24dp right margin puts it at 60dp.
        val editTapArea = YogaLayout(ViewBuilder.getContext(iconArea))
        editTapArea.yogaNode.flattenAllowed = true
        editTapArea.mergeStyleWith(null)
        editTapArea.mergeStyle {
            applyRule(tapAreaStyle, it)
            right = it.dp(54)
        }
        vm.map { it.enableEditMode }.subscribe(editTapArea.yogaVisibility()).addTo(disposable)
        // Sends the named action event from the cell itself rather than from the tap area, so the
        // list's handlers receive it as a cell event.
        editTapArea.exclusiveOnClick {
            this@SavedConditionCell.dispatchAnyActionCellEvent("SavedConditionEdit_lg_edit")
        }
        ViewBuilder.addView(iconArea, editTapArea)

        val handleIconBox = YogaLayout(ViewBuilder.getContext(iconArea))
        handleIconBox.yogaNode.flattenAllowed = true
        handleIconBox.mergeStyleWith(null)
        handleIconBox.mergeStyle {
            applyRule(iconStyle, it)
            marginRight = handleIconBox.context.dp(16)
        }
        val handleIconName = VaraderoFontIcons.Icon.VR_HANDLE.name
        val handleIconRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.primary, LabelStyle.size4)
        )
        val handleIcon: TextView = AppCompatTextView(ViewBuilder.getContext(handleIconBox))
        handleIcon.yogaNode.flattenAllowed = true
        handleIcon.mergeStyleWith(handleIconRule)
        handleIcon.isHorizontalScrollBarEnabled = false
        handleIcon.isVerticalScrollBarEnabled = false
        vm.map { it.enableEditMode }.subscribe(handleIcon.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(handleIconBox, handleIcon)
        handleIcon.setIconicsText("{$handleIconName}")
        ViewBuilder.addView(iconArea, handleIconBox)

        val sortTapArea = YogaLayout(ViewBuilder.getContext(iconArea))
        sortTapArea.yogaNode.flattenAllowed = true
        sortTapArea.mergeStyleWith(null)
        sortTapArea.mergeStyle {
            applyRule(tapAreaStyle, it)
            // Same 44dp absolute target as the edit area, but offset from the right by the shared
            // `VNViewStyle.margin` minus 8dp.
            right = it.dp(VNViewStyle.margin - 8)
        }
        sortTapArea.tag = "SavedConditionEdit_lg_sort"
        vm.map { it.enableEditMode }.subscribe(sortTapArea.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(iconArea, sortTapArea)

        // Attaches to the receiver; `createContentView` calls this on `headerRow`, so the controls
        // land after the title column.
        ViewBuilder.addView(this, iconArea)
    }

    /**
     * Builds the whole cell. Every subscription made here goes into `disposable`, so the bindings
     * share the cell's disposal.
     */
    override fun createContentView(uiCtx: UiHost<View>): View {
        val contentView = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
        contentView.yogaNode.flattenAllowed = true
        contentView.mergeStyleWith(null)
        // Ties `contentView.isEnabled` to the inverse of `enableEditMode`, so the body is disabled
        // while edit mode is on and enabled otherwise.
        vm.map { it.enableEditMode }.not().subscribe {
            contentView.isEnabled = it
        }.addTo(disposable)
        // Tapping the body reports this cell as selected to the list through
        // `dispatchActionCellSelected`.
        contentView.exclusiveOnClick {
            this@SavedConditionCell.dispatchActionCellSelected()
        }

        val body = YogaLayout(ViewBuilder.getContext(contentView))
        body.yogaNode.flattenAllowed = true
        body.mergeStyleWith(null)
        body.mergeStyle {
            marginLeft = it.dp(VNViewStyle.margin)
        }

        val headerRow = RowContainer(ViewBuilder.getContext(body))
        headerRow.yogaNode.flattenAllowed = true
        headerRow.mergeStyleWith(null)

        val titleColumn = ColumnView(ViewBuilder.getContext(headerRow))
        titleColumn.yogaNode.flattenAllowed = true
        titleColumn.mergeStyleWith(null)
        titleColumn.mergeStyle {
            // `dpFloat` converts 16dp to pixels as a float, and `toInt` truncates it; for example,
            // 16dp at density 2.625 gives 42 pixels.
            marginTop = it.dpFloat(16f).toInt()
            justifyContent = YogaJustify.SPACE_BETWEEN
        }

        val titleRow = RowContainer(ViewBuilder.getContext(titleColumn))
        titleRow.yogaNode.flattenAllowed = true
        titleRow.mergeStyleWith(null)

        val titleRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size7, LabelStyle.fontBold)
        )
        val titleLabel: TextView = AppCompatTextView(ViewBuilder.getContext(titleRow))
        titleLabel.yogaNode.flattenAllowed = true
        titleLabel.mergeStyleWith(titleRule)
        titleLabel.isHorizontalScrollBarEnabled = false
        titleLabel.isVerticalScrollBarEnabled = false
        // Shows the condition's name, or the fallback from the argument-less `mapDefault` when
        // there is no saved condition.
        savedCondition.searchConditionName.mapDefault()
            .subscribe(titleLabel.textWithLayout()).addTo(disposable)
        textColorWithEnableState.subscribe { titleLabel.setTextColor(it) }.addTo(disposable)
        ViewBuilder.addView(titleRow, titleLabel)

        // Lock icon, shown while the condition is disabled.
        val lockedIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
        // The last argument is null, so this rule merges only the two base label styles.
        val lockedIconRule = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val lockedIcon: TextView = AppCompatTextView(ViewBuilder.getContext(titleRow))
        lockedIcon.yogaNode.flattenAllowed = true
        lockedIcon.mergeStyleWith(lockedIconRule)
        lockedIcon.isHorizontalScrollBarEnabled = false
        lockedIcon.isVerticalScrollBarEnabled = false
        lockedIcon.mergeStyle {
            applyRule(VNViewStyle.lockIconStyle, it)
            marginLeft = it.dp(10)
            // Aligns the lock glyph with the title text.
            gravity = Gravity.CENTER_VERTICAL
        }
        // The lock is visible exactly when the item is not enabled, the same state that switches
        // the text to the disabled colour.
        vm.map { it.isEnabled }.not().subscribe(lockedIcon.yogaVisibility()).addTo(disposable)
        ViewBuilder.addView(titleRow, lockedIcon)
        lockedIcon.setIconicsText("{$lockedIconName}")
        ViewBuilder.addView(titleColumn, titleRow)

        val searchTypeRow = RowContainer(ViewBuilder.getContext(titleColumn))
        searchTypeRow.yogaNode.flattenAllowed = true
        searchTypeRow.mergeStyleWith(null)

        val searchTypeRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)
        )
        val searchTypeLabel: TextView = AppCompatTextView(ViewBuilder.getContext(searchTypeRow))
        searchTypeLabel.yogaNode.flattenAllowed = true
        searchTypeLabel.mergeStyleWith(searchTypeRule)
        searchTypeLabel.isHorizontalScrollBarEnabled = false
        searchTypeLabel.isVerticalScrollBarEnabled = false
        // `enumFormat` turns the search type into display text using the label's context;
        // `mapDefault` supplies text when the optional is empty.
        savedCondition.searchType.enumFormat(searchTypeLabel.context).mapDefault()
            .subscribe(searchTypeLabel.textWithLayout()).addTo(disposable)
        textColorWithEnableState.subscribe { searchTypeLabel.setTextColor(it) }.addTo(disposable)
        ViewBuilder.addView(searchTypeRow, searchTypeLabel)
        ViewBuilder.addView(titleColumn, searchTypeRow)
        ViewBuilder.addView(headerRow, titleColumn)

        // Must run after `titleColumn` has been added, because `layoutIconArea` appends to
        // `headerRow` and order decides position. Adding it first would put the controls left of
        // the title.
        headerRow.layoutIconArea()
        ViewBuilder.addView(body, headerRow)

        val conditionRow = RowContainer(ViewBuilder.getContext(body))
        conditionRow.yogaNode.flattenAllowed = true
        conditionRow.mergeStyleWith(null)
        // The bottom margin closes the cell, and the right margin keeps the ellipsized condition
        // text away from the edge.
        conditionRow.mergeStyle {
            marginBottom = it.dpFloat(16f).toInt()
            marginRight = it.dp(VNViewStyle.margin)
        }
        // A fixed caption resource that precedes the condition summary; it is set once and never
        // rebound.
        val conditionLabelText = conditionRow.context.getString(R.string.search_saved_condition_label_condition)
        val conditionLabelRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)
        )
        val conditionLabel: TextView = AppCompatTextView(ViewBuilder.getContext(conditionRow))
        conditionLabel.yogaNode.flattenAllowed = true
        conditionLabel.mergeStyleWith(conditionLabelRule)
        conditionLabel.isHorizontalScrollBarEnabled = false
        conditionLabel.isVerticalScrollBarEnabled = false
        conditionLabel.text = conditionLabelText
        textColorWithEnableState.subscribe { conditionLabel.setTextColor(it) }.addTo(disposable)
        ViewBuilder.addView(conditionRow, conditionLabel)

        val conditionColumn = ColumnView(ViewBuilder.getContext(conditionRow))
        conditionColumn.yogaNode.flattenAllowed = true
        conditionColumn.mergeStyleWith(null)

        val conditionTextRule = styleOfAll(
            LabelStyle.size5, LabelStyle.default, styleOfAll(LabelStyle.size8, null)
        )
        val conditionText: TextView = AppCompatTextView(ViewBuilder.getContext(conditionColumn))
        conditionText.yogaNode.flattenAllowed = true
        conditionText.mergeStyleWith(conditionTextRule)
        conditionText.isHorizontalScrollBarEnabled = false
        conditionText.isVerticalScrollBarEnabled = false
        // Limits the summary to one line, with overflow cut off and ended by an ellipsis.
        conditionText.maxLines = 1
        conditionText.ellipsize = TextUtils.TruncateAt.END
        // An empty optional, a null condition, or a null display string all produce an empty
        // result, which `mapDefault` below replaces with the default condition text.
        val conditionString = savedCondition.mapOptional {
            it?.condition?.getDisplayConditionString(conditionText.context)
        }
        val defaultCondition =
            conditionText.context.getString(R.string.search_saved_condition_label_condition_default)
        conditionString.mapDefault(defaultCondition)
            .subscribe(conditionText.textWithLayout()).addTo(disposable)
        textColorWithEnableState.subscribe { conditionText.setTextColor(it) }.addTo(disposable)
        ViewBuilder.addView(conditionColumn, conditionText)
        ViewBuilder.addView(conditionRow, conditionColumn)
        ViewBuilder.addView(body, conditionRow)

        ViewBuilder.addView(contentView, body)
        // The finished tree is attached to `uiCtx` before the same root is returned to the caller.
        ViewBuilder.addView(uiCtx, contentView)
        return contentView
    }
}
