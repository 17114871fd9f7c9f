/*
 * Opens the margin new-order entry modal for a buy or a sell, with the router path chosen from the
 * context's buy/sell type. When the type is null or has no case, the path stays null and no modal
 * is shown. Otherwise, if the fragment yields a router, run passes Router.showModal a
 * StockOrderViewParam built from the stock, buy/sell type, margin balance summary, traded stock
 * and buying trading power. The call is not awaited, and run returns Unit.INSTANCE on every path.
 */
package jp.ne.alravel.varadero.view.mixin.order;

import androidx.fragment.app.Fragment;

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam;
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderSummary;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import simplex.laguna.ui.router.Router;
import simplex.laguna.ui.router.RouterKt;

public final class OpenMarginOrderNew extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {
        String path = null;
        // The check comes first because a switch on a null enum throws NullPointerException.
        if (parameter.getBuySellType() != null) {
            switch (parameter.getBuySellType()) {
                case BUY:
                    path = "modal/margin_order_new_buy/entry";
                    break;
                case SELL:
                    path = "modal/margin_order_new_sell/entry";
                    break;
            }
        }
        // For example, SELL gives the margin_order_new_sell entry path, while a value without a
        // case leaves path null and the modal is skipped.
        if (path != null) {
            Router router = RouterKt.getRouter(fragment);
            if (router != null) {
                // The buy/sell type is passed again as the param's third argument, so the screen
                // sees the same side that chose the path; the summary wrapper holds only the
                // margin balance summary, its other five slots null.
                Router.showModal(
                        router,
                        path,
                        new StockOrderViewParam(
                                parameter.getStock(),
                                null,
                                parameter.getBuySellType(),
                                null,
                                null,
                                new StockOrderViewParamForMarginOrderSummary(
                                        parameter.getMarginBalanceSummary(),
                                        null,
                                        null,
                                        null,
                                        null,
                                        null),
                                null,
                                parameter.getTradeStock(),
                                parameter.getBuyingTradingPower(),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        ),
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        252,
                        null);
            }
        }

        // 処理の終了を通知
        return Unit.INSTANCE;
    }

}
