/*
 * Wraps a SegmentUI and exposes its view model as vm.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import simplex.laguna.ui.common.UiHostView

class SegmentPresenter<T>(context: Context, ui: SegmentUI<T>) : UiHostView<SegmentUI<T>>(context, ui) {

    val vm get() = ui.vm
}
