/*
 * Builds the heat-map cell for a registered favorite stock as three nested views: a masked,
 * elevated frame, a padded container, and a hosted StockInfoListHeatMapCellUI. Each emission of
 * the cell model picks the container's border from the stock's delisting flag. The model's stock
 * is forwarded into the hosted UI's StockInfoTabViewModel, and its price and delay observables are
 * bound when the view is attached. A tap dispatches cell-selected to the list delegate.
 * Container-style subscriptions end with the cell's disposable, while the stock binding ends with
 * the hosted UI's disposable.
 */
package jp.ne.alravel.varadero.view.layout.sp.favorite

import android.content.Context
import android.view.View
import io.reactivex.rxkotlin.addTo
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoListHeatMapCellUI
import jp.ne.alravel.varadero.view.components.stockinfo.StockInfoTabViewModel
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.setElevationCompat
import simplex.laguna.ui.rx.rxStyle
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.marginAll
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleRule
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder as UiInternals
import simplex.laguna.ui.util.toPixels
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

class HeatMapRegisteredSymbolCell(context: Context) : BindingListCell<FavoriteStockCellModel>(context), ListDelegateHolder {

    override var delegate: ItemBinder? = null

    /**
     * Optional stream of the bound model's stock, derived from vm.
     */
    val stock = vm.asRxOptional { it.stock }

    // Border styles chosen by whether the registered stock is being delisted
    companion object {
        /**
         * Delisting stocks get a thin border, and all others get the default border.
         */
        val DELISTING_STYLE = styleOf { ctx ->
            setBorder(BorderStyle.builder(ctx).apply { thinWidth() }.build())
        }
        val NO_DELISTING_STYLE = styleOf {
            setBorder(BorderStyle.defaultBorder())
        }
    }

    override fun createContentView(uiCtx: UiHost<out View>): View {
        val cell = MaskedFrameLayout(UiInternals.getContext(uiCtx))
        cell.yogaNode.flattenAllowed = true
        cell.styleRule = null
        // The frame gets elevation, so it sits above the list background.
        cell.setElevationCompat()

        cell.exclusiveOnClick {
            this@HeatMapRegisteredSymbolCell.dispatchActionCellSelected()
        }

        val container = YogaLayout(UiInternals.getContext(cell))
        container.yogaNode.flattenAllowed = true
        container.styleRule = null
        container.applyStyle {
            setBackgroundColorAttr(R.attr.lg_color_background)
            marginAll = toPixels(container.context, FavoriteCellStyle.cellPadding)
            flexGrow = 1f
        }
        // Each model emission re-selects the style: a stock with isDelisting true gets
        // DELISTING_STYLE, otherwise NO_DELISTING_STYLE. The subscription is added to the cell's
        // disposable.
        vm
            .map { if (it.stock.isDelisting) DELISTING_STYLE else NO_DELISTING_STYLE }
            .subscribe(container.rxStyle()).addTo(disposable)

        val view = UiHostView(UiInternals.getContext(container), StockInfoListHeatMapCellUI())
        view.yogaNode.flattenAllowed = true
        // The hosted view carries its own thin border inside the padded container.
        view.applyStyle { ctx ->
            setBorder(BorderStyle.builder(ctx).apply { thinWidth() }.build())
            flexGrow = 1f
        }
        val ui = view.ui
        ui.bindCell(this@HeatMapRegisteredSymbolCell)
        // vmContainer may hold no model, so mapOptional passes an empty value instead of a stock.
        // The cast assumes the hosted UI's view model is a StockInfoTabViewModel and throws
        // otherwise.
        vmContainer
            .mapOptional { it?.stock }
            .bindTo(
                (ui.viewModel() as StockInfoTabViewModel).stock
            ).addTo(ui.disposable)
        // The block runs on attach with the current model, binding its price and delay streams to
        // the hosted view model.
        bindOnAttached(view) { vmValue ->
            (ui.viewModel() as StockInfoTabViewModel).bindPriceInputs(vmValue.priceObservable, vmValue.delayObservable)
        }
        // Views are nested from the inside out, and only the outer frame is attached to the host
        // and returned.
        UiInternals.addView(container, view)
        UiInternals.addView(cell, container)
        UiInternals.addView(uiCtx, cell)
        return cell
    }
}
