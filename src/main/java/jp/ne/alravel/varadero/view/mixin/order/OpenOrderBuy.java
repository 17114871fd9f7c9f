/*
 * Opens the cash stock buy entry modal when the fragment yields a router. The param carries the
 * context's stock, traded stock, buying trading power and stock balance info, in the first,
 * eighth, ninth and tenth positions, with the remaining slots null. Compared with the sell opener,
 * it leaves the deposit account type slot null. run returns Unit.INSTANCE whether or not the modal
 * opened.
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

public final class OpenOrderBuy extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {

        Router router = RouterKt.getRouter(fragment);
        // Set to Unit.INSTANCE after the modal call or to null when there is no router; only the
        // final comparison reads it.
        Unit success;
        if (router != null) {
            Router.showModal(
                    router,
                    "modal/stock_order_buy/entry",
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
            success = Unit.INSTANCE;
        } else {
            success = null;
        }

        // 処理の終了を通知
        if (success == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // success is never the suspension marker here, since it is Unit.INSTANCE or null, so
            // the result is Unit.INSTANCE.
            return success;
        } else {
            return Unit.INSTANCE;
        }
    }

}
