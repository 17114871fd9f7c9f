/*
 * Builds one row of a favorites-edit list. The inner row holds a check box and labels for name,
 * code and market, and the outer row adds a sort icon beside it. The bound model stream vm leads
 * to favoriteSymbol, then symbol, then stock. Every label subscribes to a stream derived from
 * stock, and those subscriptions are added to disposable. Tapping the inner row sends the SELECTED
 * event through dispatchAnyActionCellEvent.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.favoriteedit

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.extensions.rx.code
import io.reactivex.Observable
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.nameWithDelisting
import jp.ne.alravel.varadero.extensions.rx.primaryMarkedStockExchangeName
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.models.extensions.code
import simplex.laguna.ui.views.ColumnView
import jp.ne.alravel.varadero.view.components.layoutSortIcon
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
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
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

class FavoriteEditCell(context: Context) : BindingListCell<FavoriteEditCellModel>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    /**
     * Passed to the CheckBoxView built in createContentView as its field model.
     */
    val checkBoxVm = FieldViewModel()
    val favoriteSymbol: Observable<FavoriteSymbol> = vm.map { it.favoriteSymbol }
    /**
     * Wraps the favorite's symbol in an RxOptional, so a favorite without one gives an empty value
     * instead of breaking the chain.
     */
    val symbol: Observable<RxOptional<Symbol>> = favoriteSymbol.asRxOptional { it.symbol }
    /**
     * Any symbol that is not a Stock becomes empty here. The name, code and market labels then
     * fall back to their defaults, for example an empty string for the code.
     */
    val stock: Observable<RxOptional<Stock>> = symbol.mapOptional { it as? Stock }

    /**
     * Runs once per cell view. The label subscriptions made here are tied to disposable, so they
     * end together with the cell.
     */
    override fun createContentView(uiCtx: UiHost<out View>): View {

        // The outer row is the view that is returned and attached to the host. It holds the
        // tappable inner row and the sort icon.
        val outerRow = RowContainer(ViewBuilder.builder.contextOf(uiCtx))
        outerRow.getYogaNode().flattenAllowed = true
        outerRow.mergeStyle(null)

        val row = RowContainer(ViewBuilder.builder.contextOfView(outerRow))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        // A flexBasis of 0 with flexGrow 1 makes the inner row fill whatever width the sort icon
        // leaves. Its left padding is twice VNViewStyle.margin, in dip.
        row.mergeStyleWith {
            alignItems = YogaAlign.CENTER
            paddingLeft = DimensionUtils.dip(row.context, VNViewStyle.margin * 2)
            flexGrow = 1f
            flexBasis = 0f
        }

        val checkBoxColumn = ColumnView(ViewBuilder.builder.contextOfView(row))
        checkBoxColumn.getYogaNode().flattenAllowed = true
        checkBoxColumn.mergeStyle(null)
        // The constructor arguments are positional, so keep their order when editing. The
        // disabled-text color attribute and the primary icon style are passed here.
        val checkBox = CheckBoxView(
            ViewBuilder.builder.contextOfView(checkBoxColumn),
            checkBoxVm,
            true,
            null,
            null,
            null,
            R.attr.lg_color_disabled_text,
            null,
            CheckBoxStyle.Icon.primaryStyle,
            null
        )
        checkBox.getYogaNode().flattenAllowed = true
        checkBox.mergeStyle(null)
        // Feed the model's checked state into the check box
        vm.map { it.isChecked }.subscribe(checkBox.ui.vm.errorSubject)
        ViewBuilder.builder.addView(checkBoxColumn, checkBox)
        ViewBuilder.builder.addView(row, checkBoxColumn)

        // The name style merges size5, default and a rule set built from size7. The code and
        // market labels below follow the same pattern with size8.
        val nameRuleSet = LabelStyle.instance.run {
            styleOfAll(
                size7,
                null
            )
        }
        val nameRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            nameRuleSet
        )
        val nameLabel = AppCompatTextView(ViewBuilder.builder.contextOfView(row))
        nameLabel.getYogaNode().flattenAllowed = true
        nameLabel.mergeStyle(nameRule)
        nameLabel.setHorizontalScrollBarEnabled(false)
        nameLabel.setVerticalScrollBarEnabled(false)
        nameLabel.mergeStyleWith {
            // The fixed 120dp width keeps the name column lined up across rows, whatever the
            // length of the name.
            width = DimensionUtils.dip(nameLabel.context, 120)
        }
        // Shows the stock name, including delisting information, as produced by the
        // nameWithDelisting extension for this context.
        stock.nameWithDelisting(nameLabel.context).subscribe(RxTextView.text(nameLabel)).addTo(disposable)
        ViewBuilder.builder.addView(row, nameLabel)

        val codeRuleSet = LabelStyle.instance.run {
            styleOfAll(
                size8,
                null
            )
        }
        val codeRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            codeRuleSet
        )
        val codeLabel = AppCompatTextView(ViewBuilder.builder.contextOfView(row))
        codeLabel.getYogaNode().flattenAllowed = true
        codeLabel.mergeStyle(codeRule)
        codeLabel.setHorizontalScrollBarEnabled(false)
        codeLabel.setVerticalScrollBarEnabled(false)
        // The code label is a narrow 40dp column in the light text color, spaced from the name by
        // the standard view margin.
        codeLabel.mergeStyleWith {
            width = DimensionUtils.dip(codeLabel.context, 40)
            colorAttr = R.attr.lg_color_text_light
            marginLeft = DimensionUtils.dimen(codeLabel.context, R.dimen.lg_view_margin)
        }
        // mapDefault("") clears the label when no Stock is present, so a reused cell never keeps
        // an old code.
        stock.code().mapDefault("").subscribe(RxTextView.text(codeLabel)).addTo(disposable)
        ViewBuilder.builder.addView(row, codeLabel)

        val marketRuleSet = LabelStyle.instance.run {
            styleOfAll(
                size8,
                null
            )
        }
        val marketRule = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            marketRuleSet
        )
        val marketLabel = AppCompatTextView(ViewBuilder.builder.contextOfView(row))
        marketLabel.getYogaNode().flattenAllowed = true
        marketLabel.mergeStyle(marketRule)
        marketLabel.setHorizontalScrollBarEnabled(false)
        marketLabel.setVerticalScrollBarEnabled(false)
        // flexGrow 1 lets the market label take any width left in the row beyond its 40dp.
        marketLabel.mergeStyleWith {
            width = DimensionUtils.dip(marketLabel.context, 40)
            colorAttr = R.attr.lg_color_text_light
            marginLeft = DimensionUtils.dimen(marketLabel.context, R.dimen.lg_view_margin)
            flexGrow = 1f
        }
        stock.primaryMarkedStockExchangeName().mapDefault().subscribe(RxTextView.text(marketLabel)).addTo(disposable)
        ViewBuilder.builder.addView(row, marketLabel)

        // Only the inner row is clickable, so a tap on the sort icon does not send SELECTED.
        row.exclusiveOnClick { dispatchAnyActionCellEvent(Event.SELECTED.rawValue) }
        ViewBuilder.builder.addView(outerRow, row)

        // The sort icon shows or hides with each model's isSortEnabled. Its subscription is added
        // to disposable together with the label subscriptions.
        disposable.add(
            outerRow.layoutSortIcon(
                ivIdName = "FavoriteEdit_lg_icon",
                isSortEnabled = vm.map { it.isSortEnabled }),
        )
        ViewBuilder.builder.addToHost(uiCtx, outerRow)
        return outerRow
    }

    /**
     * The rawValue strings are the identifiers sent to cell event listeners. In this cell, only
     * SELECTED is dispatched.
     */
    enum class Event(val rawValue: String) {
        SELECTED("FavoriteListMovableCell.Event.selected"),
        DELETE_ENABLED("FavoriteListMovableCell.Event.deleteEnabled"),
        DELETE_DISABLED("FavoriteListMovableCell.Event.deleteDisabled"),
        DELETED("FavoriteListMovableCell.Event.deleted"),
    }
}
