/*
 * A list cell that wraps one StockInfoUIForSymbol in a tappable, left-padded frame and wires the
 * cell's model to that UI's view model. From vmContainer, the stock goes into vm.stock and the
 * model's isDelayed flag goes into vm.busy. Once the view is attached, the model's price and state
 * streams are passed to bindPriceInputs. A tap on the frame reports cell selection. A tap on the
 * shortcut icon builds a ShortcutMenuParam through the overridable createPopup and dispatches it
 * as the "listShortcutIconSelect" cell event.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import android.content.Context
import android.view.View
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.ShortcutMenuParam
import jp.ne.alravel.varadero.view.components.symbolprice.StockListCellModel
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyPaddingLeft
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPixels
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected
import simplex.laguna.ui.views.list.dispatchAnyActionCellEvent

open class BaseStockListInfoCell<T : StockListCellModel> : BindingListCell<T>, ListDelegateHolder {
  constructor(context: Context) : super(context)

  override var delegate: ItemBinder? = null

  override fun createContentView(uiCtx: UiHost<out View>): View {
    val contentView = MaskedFrameLayout(ViewBuilder.getContext(uiCtx))
    getYogaNode(contentView).flattenAllowed = true
    contentView.mergeStyle(null)
    contentView.exclusiveOnClick { dispatchActionCellSelected(this@BaseStockListInfoCell) }
    // The left padding is VNViewStyle.margin, converted from dp to pixels for this device.
    contentView.applyPaddingLeft(contentView.context.dpToPixels(VNViewStyle.margin))
    val uiForSymbol = UiHostView(ViewBuilder.getContext(contentView), StockInfoUIForSymbol())
    getYogaNode(uiForSymbol).flattenAllowed = true
    uiForSymbol.setFlexGrow()
    val ui = uiForSymbol.ui
    ui.addToParent(this@BaseStockListInfoCell)
    (vmContainer.mapOptional { model -> model?.stock }).bindTo(ui.vm.stock).addTo(ui.disposable)
    // busy is driven by the model's isDelayed flag, not by any loading state, so it is true only
    // for a delayed model and false when no model is present.
    vmContainer.map(StockVisibilityMapper).subscribe(ui.vm.busy)
    // The price streams are bound only when the view attaches, using the model current at that
    // time, rather than when the content view is built.
    uiForSymbol.bindOnAttached { vmValue ->
      ui.vm.bindPriceInputs(vmValue.stockPriceObservable, vmValue.stateStream)
    }
    uiForSymbol.ui.shortcutMenuParamFactory = { symbol: Stock, anchor: View -> createPopup(symbol, anchor) }
    uiForSymbol.ui.shortcutMenuListener = { param ->
      this@BaseStockListInfoCell.dispatchAnyActionCellEvent("listShortcutIconSelect", param)
    }
    ViewBuilder.addChild(contentView, uiForSymbol)
    ViewBuilder.addChild(uiCtx, contentView)
    return contentView
  }

  /**
   * Subclasses override this to offer a different shortcut menu. The default passes the symbol and
   * anchor with ShortcutMenuParam.defaultActions.
   */
  open fun createPopup(symbol: Symbol, anchor: View): ShortcutMenuParam {
    return ShortcutMenuParam(symbol, ShortcutMenuParam.defaultActions, anchor)
  }

  /**
   * The value is cast to StockListCellModel, so a null value yields false, while a non-null value
   * of another type would throw ClassCastException.
   */
  private object StockVisibilityMapper : Function<RxOptional<*>, Boolean> {
    override fun apply(t: RxOptional<*>): Boolean {
      return (t.value as StockListCellModel?)?.isDelayed ?: false
    }
  }
}
