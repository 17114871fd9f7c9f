/*
 * Hosts an ImageViewContainerUI built from the given model and scale type.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.widget.ImageView
import simplex.laguna.ui.common.UiHostView

open class ImageViewContainer(
    context: Context,
    vm: ImageResourceModel,
    scale: ImageView.ScaleType,
) : UiHostView<ImageViewContainerUI>(context, ImageViewContainerUI(vm, scale))
{
    /**
     * Keeps the model that the UI was built with, so callers can push new image ids to it.
     */
    val vm: ImageResourceModel = vm
}
