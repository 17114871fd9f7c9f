/*
 * Base for UIs that supply a multi-select item view, holding its MultiSelectViewModel and item
 * limit. It keeps Rx subscriptions in two places: a dispose bag created for this object and a
 * replaceable CompositeDisposable.
 */
package simplex.laguna.ui.views

import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.views.select.MultiSelectViewModel

abstract class MultiSelectItemUI<T : LabelFormatter>(
        val vm: MultiSelectViewModel<T>,
        val itemLimit: Int,
        private val itemStyle: StyleRule? = null,
        private val selectedStyle: StyleRule? = null,
        containerStyle: StyleRule? = null,
        spinnerStyle: StyleRule? = null)

    : ViewProvider<BaseLGView>
{
    val bindings = DisposeBagFactory.createBagFor(this)
    var subscriptions = CompositeDisposable()

}
