/*
 * Builds a list cell for a market symbol, whose bound SymbolPriceModel drives a symbol-info UI
 * that each subclass supplies through createSymbolInfoUi. createContentView wraps that UI in a
 * horizontally padded MaskedFrameLayout. It then pushes the cell's symbol and delay type into the
 * UI's view model, and binds price and state streams once the host view is attached. anySymbol is
 * derived from vm, so it emits again whenever the cell is rebound to a new model. Tapping anywhere
 * in the cell reports a cell selection to the list.
 */
package jp.ne.alravel.varadero.view.layout.sp.market.index

import android.content.Context
import android.view.View

import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo

import jp.ne.alravel.varadero.models.Symbol
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoUI
import jp.ne.alravel.varadero.view.components.market.MarketSymbolInfoViewModel
import jp.ne.alravel.varadero.view.components.symbolprice.SymbolPriceModel
import jp.ne.alravel.varadero.view.style.VNViewStyle

import simplex.laguna.core.rx.asRxOptional
import simplex.laguna.core.rx.bindTo
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.extensions.applyHorizontalPadding
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.list.BindingListCell
import simplex.laguna.ui.views.list.ItemBinder
import simplex.laguna.ui.views.list.ListDelegateHolder
import simplex.laguna.ui.views.list.dispatchActionCellSelected

/**
 * 指数の詳細リストセル
 * @property anySymbol [Observable] 任意のシンボル
 */
abstract class BaseMarketIndexListCell<T : MarketSymbolInfoViewModel, U>(context: Context)
    : BindingListCell<U>(context), ListDelegateHolder where U : SymbolPriceModel {

    /**
     * リスト操作処理を可能にするデリゲート
     */
    override var delegate: ItemBinder? = null

    /**
     * 任意のシンボル
     */
    val anySymbol: Observable<Symbol> = vm.map { it.symbol }

    /**
     * Contentビュー の生成
     *
     * @param uiCtx [UiHost] コンテンツビューを作る呼び出しスコープ
     * @return [View] Contentビューを返す
     */
    override fun createContentView(uiCtx: UiHost<View>): View {
        // Both the padding and the hosted UI hang off this frame, which is the single view the
        // cell contributes.
        val context = ViewBuilder.getContext(uiCtx)
        val layout = MaskedFrameLayout(context)
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(null)

        // 左右の余白
        layout.applyHorizontalPadding(layout.context.dip(VNViewStyle.margin))

        // 銘柄情報 UI を表示
        val hostView = UiHostView(ViewBuilder.getContext(layout), createSymbolInfoUi())
        hostView.getYogaNode().flattenAllowed = true

        // 関連付け
        hostView.ui.addToParent(this)

        // 銘柄を ViewModel に流す
        anySymbol.asRxOptional().bindTo(hostView.ui.vm.symbolSubject).addTo(disposable)

        // 銘柄の遅延タイプを ViewModel に流す
        vm.map { it.delayType }.subscribe(hostView.ui.vm.delayTypeSubject)

        // セルの値に応じて価格を bind する
        hostView.bindOnAttached { vmValue ->
            hostView.ui.vm.bindPrices(vmValue.priceSubject, vmValue.stateStream)
        }
        // The host view is added only after its streams are wired, so it enters the layout already
        // bound.
        ViewBuilder.addView(layout, hostView)

        // 全体をタップ時
        layout.exclusiveOnClick {
            // Selection goes through the list's cell-selected action, not a handler stored on this
            // cell.
            dispatchActionCellSelected()
        }
        // The frame is added to the calling scope and also returned, so the caller gets the same
        // instance it now holds.
        ViewBuilder.addView(uiCtx, layout)
        return layout
    }

    /**
     * 銘柄情報 UI を生成する
     * @return [MarketSymbolInfoUI] UI
     */
    abstract fun createSymbolInfoUi(): MarketSymbolInfoUI<T>
}
