/*
 * Builds the list cell that offers adding a symbol to the heat map: a bordered, padded Yoga
 * container that fills the cell and centres a plus icon drawn from the icon font. The cell's own
 * model is never read here, so every instance looks the same. A tap anywhere on the container
 * dispatches a cell-selected action, which the list's delegate handles.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.marginAll
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.toPixels
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class HeatMapAddSymbolCell(context: Context) : BindingListCell<FavoriteAddSymbolModel>(context), ListDelegateHolder {

    /**
     * Item binder the list assigns through ListDelegateHolder; it starts as null.
     */
    override var delegate: ItemBinder? = null

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val cellContainer = YogaLayout(UiInternals.getContext(uiCtx))
        cellContainer.yogaNode.flattenAllowed = true
        cellContainer.styleRule = null
        // The margin is FavoriteCellStyle.cellPadding converted to pixels for this device, and
        // flexGrow 1 lets the container fill whatever space the cell gives it.
        cellContainer.applyStyle { ctx ->
            setBackgroundColorAttr(R.attr.lg_color_background)
            setBorder(BorderStyle.builder(ctx).apply { thinWidth() }.build())
            justifyContent = YogaJustify.CENTER
            alignItems = YogaAlign.CENTER
            marginAll = toPixels(cellContainer.context, FavoriteCellStyle.cellPadding)
            flexGrow = 1f
        }

        val plusIcon = AppCompatTextView(UiInternals.getContext(cellContainer))
        plusIcon.yogaNode.flattenAllowed = true
        // Later rules in styleOfAll are layered over earlier ones, so plusIconRule can refine the
        // size5 and default label styles.
        plusIcon.styleRule = styleOfAll(
            LabelStyle.size5,
            LabelStyle.default,
            FavoriteCellStyle.plusIconRule
        )
        plusIcon.isHorizontalScrollBarEnabled = false
        plusIcon.isVerticalScrollBarEnabled = false
        UiInternals.addView(cellContainer, plusIcon)
        // The braces wrap the enum constant's name as an icon token, so the label shows the VR_ADD
        // glyph rather than literal text.
        plusIcon.setIconicsText(
            "{${VaraderoFontIcons.Icon.VR_ADD.name}}"
        )

        // The click is raised on the cell rather than the container, so the list delegate receives
        // it as a selection of this row.
        cellContainer.exclusiveOnClick {
            this@HeatMapAddSymbolCell.dispatchActionCellSelected()
        }
        // The container is attached to the host and also returned as the cell's content view.
        UiInternals.addView(uiCtx, cellContainer)
        return cellContainer
    }
}
