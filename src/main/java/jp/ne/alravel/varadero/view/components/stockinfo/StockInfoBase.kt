/*
 * Base for stock-info views, holding a typed view model and a subscription bag.
 */
package jp.ne.alravel.varadero.view.components.stockinfo

import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.util.ViewProvider

abstract class StockInfoBase<T : BaseStockInfoViewModel>(val vm: T) : ViewProvider<BaseLGView>, DisposeBagHolder {

    /**
     * Subscriptions made by subclasses are added here.
     */
    override val disposable = CompositeDisposable()
}
