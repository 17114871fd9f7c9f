/*
 * Abstract fragment base for order cancel screens, typed to a StockOrderCancelViewModel subtype.
 * Its onCreate only forwards to BaseOrderFragment, so creation behaves exactly as in that class.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.cancel.common;

import android.os.Bundle;

import jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common.BaseOrderFragment;

public abstract class CancelOrderBaseFragment<VM extends StockOrderCancelViewModel> extends BaseOrderFragment<VM> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
