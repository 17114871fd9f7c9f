/*
 * Opens the close-all confirmation modal with no param object: the regular margin path when
 * isMarginOrderCloseAll() is true, the one-day margin path otherwise. The result is Unit.INSTANCE
 * whether or not a router was found.
 */
package jp.ne.alravel.varadero.view.mixin.order;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import simplex.laguna.ui.router.Router;
import simplex.laguna.ui.router.RouterKt;

public final class OpenMarginCloseAll extends OpenOrderViewItem {

    @Override
    public Object run(CoroutineScope scope, Fragment fragment, OrderInterceptionLogicContext parameter, Continuation<? super Unit> continuation) {
        String path = parameter.isMarginOrderCloseAll()
                ? "modal/margin_order_close_all/confirm"
                : "modal/one_day_margin_order_close_all/confirm";
        Router router = RouterKt.getRouter(fragment);
        Unit success;
        if (router != null) {
            Router.showModal(
                    router,
                    path,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    254,
                    null
            );
            success = Unit.INSTANCE;
        } else {
            success = null;
        }
        // success holds only Unit.INSTANCE or null, and neither is the suspension marker, so both
        // outcomes reach the final return of Unit.INSTANCE.
        if (success == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return success;
        } else {
            return Unit.INSTANCE;
        }

    }

}
