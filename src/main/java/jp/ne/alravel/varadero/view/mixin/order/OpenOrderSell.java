/*
 * Opens the cash stock sell entry modal when the fragment yields a router. The param passes the
 * context's stock, traded stock, buying trading power, stock balance info and deposit account
 * type. This last value is the only difference from the buy opener's param. run returns
 * Unit.INSTANCE whether or not the modal was shown.
 */
package jp.ne.alravel.varadero.view.mixin.order;

import androidx.fragment.app.Fragment;

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.StockOrderViewParam;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import simplex.laguna.ui.router.Router;
import simplex.laguna.ui.router.RouterKt;

public final class OpenOrderSell extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {

        Router router = RouterKt.getRouter(fragment);
        // Unit.INSTANCE once showModal has been called, null when the fragment has no router; it
        // is read only by the check below.
        Unit success;
        if (router != null) {
            Router.showModal(
                    router,
                    "modal/stock_order_sell/entry",
                    new StockOrderViewParam(
                            parameter.getStock(),
                            null,
                            null,
                            null,
                            null,
                            null,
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
                    null);
            success = Unit.INSTANCE;
        } else {
            success = null;
        }

        // 処理の終了を通知
        if (success == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // Neither Unit.INSTANCE nor null is the suspension marker, so the method returns
            // Unit.INSTANCE in both outcomes.
            return success;
        } else {
            return Unit.INSTANCE;
        }
    }

}
