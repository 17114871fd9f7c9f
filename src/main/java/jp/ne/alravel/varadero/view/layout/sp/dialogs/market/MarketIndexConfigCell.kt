/*
 * Builds one row of a market-index configuration list: a checkbox, the index title, a lock icon
 * for read-only rows, and a handle icon on the right. The views nest as a root YogaLayout, then
 * row, then contentRow, which holds the checkbox column, the title and the lock icon; the handle
 * icon sits after contentRow inside row. Each view is created from its parent's builder context,
 * styled, and then attached with addChild, and the finished root is added to uiCtx and returned.
 * Data comes in from the cell's vm stream through the private mapper objects, and a tap on
 * contentRow dispatches the cell-selected action.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.market

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.bindAlphaForCondition
import simplex.laguna.ui.views.ColumnView
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.style.StateStyleList
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.CheckBoxStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.CheckBoxView
import simplex.laguna.ui.views.FieldViewModel
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class MarketIndexConfigCell(context: Context) : BindingListCell<MarketIndexConfigCellModel>(context), ListDelegateHolder {

    /**
     * Assigned from outside through ListDelegateHolder and null until then.
     */
    override var delegate: ItemBinder? = null

    /**
     * Handed to the CheckBoxView in createContentView, and public, so code outside the cell can
     * work with the checkbox's field state.
     */
    val checkBox = FieldViewModel()

    /**
     * Yields MarketIndexConfigCellModel.visible, which is true only when the index is visible and
     * the row is editable; for example, a visible but non-editable index gives false.
     */
    private object VisibilityMapper : Function<MarketIndexConfigCellModel, Boolean> {
        override fun apply(model: MarketIndexConfigCellModel): Boolean {
            return model.visible
        }
    }

    /**
     * A null title, as when the fetched symbol is missing, becomes an empty string, so the label
     * always receives non-null text.
     */
    private object TitleMapper : Function<MarketIndexConfigCellModel, String> {
        override fun apply(model: MarketIndexConfigCellModel): String {
            val title = model.title
            return if (title != null)  title else ""
        }
    }


    private object EditableMapper : Function<MarketIndexConfigCellModel, Boolean> {
        override fun apply(model: MarketIndexConfigCellModel): Boolean {
            return model.isEditable
        }
    }

    /**
     * The inverse of EditableMapper, used only to drive the lock icon's visibility.
     */
    private object ReadOnlyMapper : Function<MarketIndexConfigCellModel, Boolean> {
        override fun apply(model: MarketIndexConfigCellModel): Boolean {
            return !model.isEditable
        }
    }


    /**
     * Each child is created from builder.contextOf(parent), so a parent view must exist before its
     * children are made, and each child is attached with addChild only after it is configured.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {
        val builder = ViewBuilder
        val rootContext = builder.contextOf(uiCtx)
        val root = YogaLayout(rootContext)
        run {
            root.getYogaNode().flattenAllowed = true
            root.mergeStyle(null)
        }
        val rowContext = builder.contextOf(root)
        val row = RowContainer(rowContext)
        run {
            row.getYogaNode().flattenAllowed = true
            row.mergeStyle(null)
        }
        // flexGrow 1 lets the row fill the cell, and CENTER aligns its children on the row's cross
        // axis, which is vertical.
        row.mergeStyleWith {
            flexGrow = 1f
            backgroundColorAttr = R.attr.lg_color_background
            alignItems = YogaAlign.CENTER
        }
        val contentContext = builder.contextOf(row)
        val contentRow = RowContainer(contentContext)
        run {
            contentRow.getYogaNode().flattenAllowed = true
            contentRow.mergeStyle(null)
        }
        contentRow.mergeStyleWith {
            flexGrow = 1f
            // The left inset uses the same VNViewStyle.margin attribute as the handle icon's right
            // margin, so both edges get the same spacing.
            paddingLeft = DimensionUtils.resolveAttr(contentRow.context, VNViewStyle.margin)
            alignItems = YogaAlign.CENTER
        }
        val columnContext = builder.contextOf(contentRow)
        val checkBoxColumn = ColumnView(columnContext)
        run {
            checkBoxColumn.getYogaNode().flattenAllowed = true
            checkBoxColumn.mergeStyle(null)
        }
        val checkBoxContext = builder.contextOf(checkBoxColumn)
        // Binds the checkbox to the checkBox field model; the disabled-text colour attribute and
        // the primary icon style are passed by position.
        val checkBoxView = CheckBoxView(checkBoxContext, checkBox, true, null, null, null, R.attr.lg_color_disabled_text, null, CheckBoxStyle.Icon.primaryStyle, null)
        run {
            checkBoxView.getYogaNode().flattenAllowed = true
            checkBoxView.mergeStyle(null)
        }
        vm.map(VisibilityMapper).subscribe(checkBoxView.ui.vm.errorSubject)
        builder.addChild(checkBoxColumn, checkBoxView)
        builder.addChild(contentRow, checkBoxColumn)
        val titleSizeStyle = styleOfAll(LabelStyle.size7, null)
        val titleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, titleSizeStyle)
        val titleContext = builder.contextOf(contentRow)
        val titleLabel = AppCompatTextView(titleContext)
        run {
            titleLabel.getYogaNode().flattenAllowed = true
            titleLabel.mergeStyle(titleStyle)
        }
        titleLabel.setHorizontalScrollBarEnabled(false)
        titleLabel.setVerticalScrollBarEnabled(false)
        vm.map(TitleMapper).subscribe(titleLabel.textWithLayout())
        // The title's alpha follows the editable flag, and the returned subscription is added to
        // the cell's disposable.
        titleLabel.bindAlphaForCondition(vm.map(EditableMapper)).addTo(disposable)
        builder.addChild(contentRow, titleLabel)
        val lockIconName = VaraderoFontIcons.Icon.VR_LOCKED.name
        val lockLabelStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, null)
        val lockContext = builder.contextOf(contentRow)
        val lockIcon = AppCompatTextView(lockContext)
        run {
            lockIcon.getYogaNode().flattenAllowed = true
            lockIcon.mergeStyle(lockLabelStyle)
        }
        lockIcon.setHorizontalScrollBarEnabled(false)
        lockIcon.setVerticalScrollBarEnabled(false)
        lockIcon.mergeStyleWith {
            applyRule(VNViewStyle.lockIconStyle, it)
            marginLeft = DimensionUtils.resolveAttr(lockIcon.context, 8)
        }
        // The lock icon is shown only for rows that cannot be edited.
        vm.map(ReadOnlyMapper).subscribe(RxView.visibility(lockIcon))
        builder.addChild(contentRow, lockIcon)
        // The icon text is the enum name in braces, the token form that setIconicsText renders as
        // a glyph.
        lockIcon.setIconicsText("{${lockIconName}}")
        // The handler is on contentRow only, so taps on the handle icon, a sibling in row, do not
        // select the cell; the key string identifies this handler to exclusiveOnClick.
        contentRow.exclusiveOnClick(key = "MarketIndexConfigCell:Selected") {
            this@MarketIndexConfigCell.dispatchActionCellSelected()
            Unit
        }
        builder.addChild(row, contentRow)
        val handleIconName = VaraderoFontIcons.Icon.VR_HANDLE.name
        val handleSizeStyle = styleOfAll(LabelStyle.size4, LabelStyle.primary)
        val handleStyle = styleOfAll(LabelStyle.size5, LabelStyle.default, handleSizeStyle)
        val handleContext = builder.contextOf(row)
        val handleIcon = AppCompatTextView(handleContext)
        run {
            handleIcon.getYogaNode().flattenAllowed = true
            handleIcon.mergeStyle(handleStyle)
        }
        handleIcon.setHorizontalScrollBarEnabled(false)
        handleIcon.setVerticalScrollBarEnabled(false)
        handleIcon.mergeStyleWith {
            marginRight = DimensionUtils.resolveAttr(handleIcon.context, VNViewStyle.margin)
            handleIcon.tag = "lg_icon"
        }
        // Centres the glyph vertically inside the text view.
        handleIcon.gravity = Gravity.CENTER_VERTICAL
        // Added after contentRow, and because contentRow grows to take the spare width, the handle
        // ends up at the row's right end.
        builder.addChild(row, handleIcon)
        handleIcon.setIconicsText("{${handleIconName}}")
        builder.addChild(root, row)
        builder.addChild(uiCtx, root)
        return root
    }


    companion object {
        private val iconStyle = styleOf {
            marginLeft = DimensionUtils.resolveAttr(it, VNViewStyle.margin)
            stateStyleList = StateStyleList().apply {
                add(intArrayOf(-android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_disabled_text
                })
                add(intArrayOf(android.R.attr.state_enabled), styleOf {
                    colorAttr = R.attr.lg_color_primary
                })
            }
        }
    }
}
