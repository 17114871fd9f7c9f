/*
 * Opens the close-position entry modal for a margin or day-margin position on either side, picking
 * one of four router paths from the context's order view type. A null type, or a value without a
 * case, leaves the path null and opens nothing. The modal's argument comes ready-made from
 * parameter.marginOrderCloseParam(), so this class builds no param itself, and every path returns
 * Unit.INSTANCE.
 */
package jp.ne.alravel.varadero.view.mixin.order;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import simplex.laguna.ui.router.Router;
import simplex.laguna.ui.router.RouterKt;

public final class OpenMarginClose extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {

        String path = null;
        // A switch on a null enum would throw NullPointerException, so a null view type skips the
        // switch and leaves the path null.
        if (parameter.getOrderViewType() != null) {
            switch (parameter.getOrderViewType()) {
                case MARGIN_CLOSE_BUY:
                    path = "modal/margin_order_close_buy/entry";
                    break;
                case MARGIN_CLOSE_SELL:
                    path = "modal/margin_order_close_sell/entry";
                    break;
                case DAY_MARGIN_CLOSE_BUY:
                    path = "modal/day_margin_order_close_buy/entry";
                    break;
                case DAY_MARGIN_CLOSE_SELL:
                    path = "modal/day_margin_order_close_sell/entry";
                    break;
            }
        }
        if (path != null) {
            Router router = RouterKt.getRouter(fragment);
            if (router != null) {
                Router.showModal(
                        router,
                        path,
                        parameter.marginOrderCloseParam(),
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
