/*
 * Forwards each boolean it receives to the loading view by emitting it on the loadingVisible
 * subject.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartentry

import io.reactivex.functions.Consumer
import simplex.laguna.ui.views.LoadingView

internal class LoadingVisibilityConsumer<T>(private val loadingView: LoadingView) : Consumer<Boolean> {
    override fun accept(t: Boolean) {
        loadingView.loadingVisible.onNext(t)
    }
}
