/*
 * A tab-pager fragment that owns one bar-count view model and registers it for Rx state handling
 * when the fragment is created.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig;

import android.os.Bundle;

import simplex.laguna.ui.mixin.RxLifecycleHost;
import simplex.laguna.ui.views.tablayout.TabPagerFragment2;

public final class ChartConfigFragment extends TabPagerFragment2 {
    private final ChartBarCountViewModel viewModel = new ChartBarCountViewModel();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This runs after super.onCreate; getViewModel returns this same registered instance.
        registerRxStateViewModel(viewModel, null);
    }

    public final ChartBarCountViewModel getViewModel() {
        return viewModel;
    }
}
