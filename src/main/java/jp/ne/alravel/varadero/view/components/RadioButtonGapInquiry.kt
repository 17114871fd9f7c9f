package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.ImageView
import io.reactivex.Observable
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.bindOnAttached
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer

/**
 * A radio mark showing the on or off check icon of the current theme as [checked] emits, while
 * the view is attached. [init] runs on the view before it is added.
 */
fun ViewManager.lgRadioButton(checked: Observable<Boolean>, init: ImageViewContainer.() -> Unit = {}): ImageViewContainer {
    val model = ImageResourceModel()
    val view = ImageViewContainer(ViewBuilder.getContext(this), model, ImageView.ScaleType.FIT_CENTER)
    view.getYogaNode().flattenAllowed = true
    view.mergeStyle(null)
    view.bindOnAttached {
        checked.map(CheckboxIconMapper).subscribe { model.imageResource.onNext(RxOptional(it.value)) }
    }
    view.init()
    ViewBuilder.addView(this, view)
    return view
}
