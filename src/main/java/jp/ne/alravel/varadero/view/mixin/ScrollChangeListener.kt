/*
 * Forwards scroll change events to StickyHeaderMixin, which repositions its sticky views only when
 * the scrolled view is currently the mixin's active view.
 */
package jp.ne.alravel.varadero.view.mixin

import android.view.View
import com.jakewharton.rxbinding2.view.ViewScrollChangeEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class ScrollChangeListener(private val view: View, private val mixin: StickyHeaderMixin, disposables: CompositeDisposable) : Consumer<ViewScrollChangeEvent> {
    override fun accept(event: ViewScrollChangeEvent) {
        if (mixin.getActiveView() == view) {
            mixin.updateStickyPositions()
        }
    }
}
