package simplex.laguna.ui.views

// The row, radio image and its model under the names the margin balance summary config screen
// imports: a row container, an image container and the image resource it shows.

typealias FlexView = RowContainer
typealias RadioButtonView = ImageViewContainer
typealias RadioButtonViewModel = ImageResourceModel

/** A form picker row for [vm] (the stock balance filter's account type picker). */
fun <T> android.view.ViewManager.layoutFormPickerSimple(
        vm: simplex.laguna.ui.views.select.SingleSelectViewModel<T>,
        createButton: ((android.content.Context) -> simplex.laguna.ui.views.select.PickerButtonComponent<T>)? = null,
        init: simplex.laguna.ui.views.select.PickerButtonPresenter<T>.() -> Unit = {}
): simplex.laguna.ui.views.select.PickerButtonPresenter<T> = addSingleSelectPicker(vm, createButton, init)

/** Hosts the component [ui] here; [init] runs on its host view. */
fun <T : simplex.laguna.ui.util.ViewProvider<in simplex.laguna.ui.common.BaseLGView>> android.view.ViewManager.lgComponent(
        ui: T, init: simplex.laguna.ui.common.UiHostView<T>.() -> Unit = {}): simplex.laguna.ui.common.UiHostView<T> {
    val view = simplex.laguna.ui.common.UiHostView(simplex.laguna.ui.util.ViewBuilder.getContext(this), ui)
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.init()
    simplex.laguna.ui.util.ViewBuilder.addView(this, view)
    return view
}
