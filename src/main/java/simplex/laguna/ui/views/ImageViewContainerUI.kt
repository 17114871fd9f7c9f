/*
 * Builds an ImageView whose picture follows the model's imageResource stream. createView creates
 * the view, styles it to fill its flex container with the chosen scale type, subscribes it to the
 * model and attaches it to the host. The subscription goes into a dispose bag made for this
 * provider. imageView is set only inside createView, so reading it earlier throws.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.ImageView
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.subscribeWithWeakRef
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

/**
 * An image view whose image resource follows the view model.
 * */
open class ImageViewContainerUI(
    private val viewModel: ImageResourceModel = ImageResourceModel(),
    private val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
) :
    ViewProvider<BaseLGView>{

    lateinit var imageView: ImageView

    /**
     * Bag created for this provider; every subscription made in createView is added here.
     */
    private val disposables = DisposeBagFactory.createBagFor(this)

    override fun createView(ui: UiHost<out BaseLGView>): View =
        with(ViewBuilder) {
            val view = ImageView(contextOf(ui)).apply{
                getYogaNode(this).flattenAllowed = true
                mergeStyle(null)
                imageView = this
                setFlexGrow()
                setScaleType(this@ImageViewContainerUI.scaleType)

                // Each emitted resource id is applied to the view; a null value is passed on as 0.
                subscribeWithWeakRef(viewModel.imageResource, this){ data ->
                    setImageResource(data.value ?: 0)
                }.addTo(disposables)

            }
            // The view is attached only after its style, scale type and subscription are set up.
            attach(ui, view)
            view
        }
}
