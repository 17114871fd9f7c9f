/*
 * Opens the benefit-cross stock order entry modal whenever a router can be obtained from the
 * fragment, with no path choice involved. Its StockOrderViewParam carries only the stock, traded
 * stock and buying trading power from the context. The buy/sell type and margin summary slots are
 * null, unlike those in the margin new-order openers. run returns Unit.INSTANCE whether or not the
 * modal was opened.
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

public final class OpenOrderBenefitCross extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {

        Router router = RouterKt.getRouter(fragment);
        // Records the outcome: Unit.INSTANCE once showModal has been called, null when no router
        // was found.
        Unit success;
        if (router != null) {
            Router.showModal(
                    router,
                    "modal/stock_order_benefit_cross/entry",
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
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null),
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    252,
                    null
            );
            success = Unit.INSTANCE;
        } else {
            success = null;
        }

        // 処理の終了を通知
        if (success == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            // This branch needs success to equal the suspension marker, but success is
            // Unit.INSTANCE or null, so the else branch returns in both cases.
            return success;
        } else {
            return Unit.INSTANCE;
        }
    }

}
