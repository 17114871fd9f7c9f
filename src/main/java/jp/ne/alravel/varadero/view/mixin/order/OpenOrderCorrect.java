/*
 * Opens an order-correction entry modal whose router path is supplied by the context's order
 * detail execution info, not picked by this class. If that info or its path is null, nothing
 * opens. Otherwise the param combines the order detail itself with a margin summary wrapper built
 * from the stock's code and trade market type, the SpAccKbn of the order execution info, and the
 * refund display type, plus the traded stock, buying power, stock balance info and deposit account
 * type. run returns Unit.INSTANCE on every path.
 */
package jp.ne.alravel.varadero.view.mixin.order;

import androidx.fragment.app.Fragment;

import jp.ne.alravel.varadero.dto.IQH78Response;
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam;
import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParamForMarginOrderSummary;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import simplex.laguna.ui.router.Router;
import simplex.laguna.ui.router.RouterKt;

public final class OpenOrderCorrect extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {
        IQH78Response orderDetailExecutionInfo = parameter.getOrderDetailExecutionInfo();
        // The correction screen's path depends on the order being corrected, so it is read from
        // the detail info; a missing detail yields a null path.
        String path = orderDetailExecutionInfo != null
                ? orderDetailExecutionInfo.getCorrectEntryRouterPath()
                : null;
        // Both a null detail and a detail returning a null path end here without opening anything.
        if (path != null) {
            Router router = RouterKt.getRouter(fragment);
            if (router != null) {
                // Each value taken from the stock or the order execution info is guarded inline,
                // so a missing stock leaves the code and market type null instead of throwing, and
                // the same holds for SpAccKbn when the execution info is missing.
                Router.showModal(
                        router,
                        path,
                        new StockOrderViewParam(
                                parameter.getStock(),
                                null,
                                null,
                                parameter.getOrderDetailExecutionInfo(),
                                null,
                                new StockOrderViewParamForMarginOrderSummary(
                                        parameter.getMarginBalanceSummary(),
                                        parameter.getStock() != null ? parameter.getStock().getCode() : null,
                                        parameter.getStock() != null ? parameter.getStock().getTradeMarketType() : null,
                                        parameter.getOrderExecutionInfo() != null ? parameter.getOrderExecutionInfo().getSpAccKbn() : null,
                                        parameter.getRefundDisplayType(),
                                        null),
                                null,
                                parameter.getTradeStock(),
                                parameter.getBuyingTradingPower(),
                                parameter.getStockBalanceInfo(),
                                parameter.getDepositAccType(),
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
                        null
                );
            }
        }
        // 処理の終了を通知
        return Unit.INSTANCE;
    }

}
