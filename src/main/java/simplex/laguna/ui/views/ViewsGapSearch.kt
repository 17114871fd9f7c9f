@file:JvmName("ViewsGapSearch")

package simplex.laguna.ui.views

import android.view.ViewManager

/** [addFocusableEmptyView] under the name some screens call. */
fun focusableEmptyView(manager: ViewManager) = addFocusableEmptyView(manager)

/** A picker button for [vm] drawn by [buttonFactory] (see [addPicker]). */
fun <T> ViewManager.singleSelectPicker(
    vm: simplex.laguna.ui.views.select.SingleSelectViewModel<T>,
    buttonFactory: (android.content.Context) -> simplex.laguna.ui.views.select.SingleSelectListener<T>,
    init: simplex.laguna.ui.views.select.PickerButtonPresenter<T>.() -> Unit
) = addPicker(this, vm, listenerFactory = buttonFactory, init = init)

/** Opens [pickerClass] over [fragment] when the button is tapped (see [PickerButtonPresenter.showPicker]). */
fun <T> simplex.laguna.ui.views.select.PickerButtonPresenter<T>.bindSingleSelectFragment(
    fragment: androidx.fragment.app.Fragment,
    requestCode: Int,
    pickerClass: Class<out simplex.laguna.ui.views.select.PickerFragment<*>>
) = showPicker(fragment, requestCode, pickerClass)

/** A multi-select button for [vm] drawn by [buttonFactory] (see [addMultiSelect]). */
fun <T> ViewManager.multiSelectButton(
    vm: simplex.laguna.ui.views.select.MultiSelectViewModel<T>,
    buttonFactory: (android.content.Context) -> simplex.laguna.ui.views.select.MultiSelectListener<T>,
    init: simplex.laguna.ui.views.select.MultiSelectHost<T>.() -> Unit
) = addMultiSelect(this, vm, listenerFactory = buttonFactory, init = init)

/** Opens [pickerClass] over [fragment] with [extras] (see [MultiSelectHost.show]). */
fun <T> simplex.laguna.ui.views.select.MultiSelectHost<T>.bindMultiSelectFragment(
    fragment: androidx.fragment.app.Fragment,
    requestCode: Int,
    pickerClass: Class<out simplex.laguna.ui.views.select.MultiSelectFragment<*>>,
    extras: Map<String, Any>? = null
) = show(fragment, requestCode, pickerClass, extras)

/** A label showing the string [textRes] (see [lgLabel]). */
fun ViewManager.labelRes(@androidx.annotation.StringRes textRes: Int): android.widget.TextView = lgLabel(textRes)

typealias TouchableLayout = TouchableView
typealias ImageResourceView = ImageViewContainer
typealias ComponentHostView<T> = simplex.laguna.ui.common.UiHostView<T>

/** The count to show (see [CountNumberViewModel.input]). */
val CountNumberViewModel.subject get() = input

/** The count as shown while it counts up to [CountNumberViewModel.input] (see [CountNumberViewModel.output]). */
val CountNumberViewModel.displayValue get() = output

/** A one-line text field, built by [init] and added to this parent. */
fun ViewManager.plainText(init: android.widget.EditText.() -> Unit = {}): android.widget.EditText {
    val view = android.widget.EditText(simplex.laguna.ui.util.ViewBuilder.getContext(this))
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.init()
    return simplex.laguna.ui.util.ViewBuilder.addView(this, view)
}

/** A button showing [text] as written, styled by the base button rule and [rule]. */
fun ViewManager.plainButton(text: String, rule: simplex.laguna.ui.style.StyleRule?, init: android.widget.Button.() -> Unit = {}): android.widget.Button {
    val view = android.widget.Button(simplex.laguna.ui.util.ViewBuilder.getContext(this))
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.setPadding(0, 0, 0, 0)
    simplex.laguna.ui.style.setStyleRule(view, simplex.laguna.ui.style.styleOfAll(simplex.laguna.ui.style.styles.ButtonStyle.sizeMedium, rule))
    view.transformationMethod = null
    view.text = text
    view.init()
    return simplex.laguna.ui.util.ViewBuilder.addView(this, view)
}

/**
 * A picker of [items]; with [nullable] its first entry is "none" (a null value, see
 * [EnumSelectViewModel]'s placeholder). [emptyResourceId] names that entry on the screens that pass
 * it; the picker's labels come from the values themselves.
 */
fun <T : Enum<T>> EnumSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyResourceId: Int, nullable: Boolean): EnumSelectViewModel<T> =
    EnumSelectViewModel(items, withPlaceholder = nullable)

typealias ComponentView<T> = simplex.laguna.ui.common.UiHostView<T>

/** The title label of a form row. */
fun ViewManager.lgFormTitle(@androidx.annotation.StringRes textRes: Int): android.widget.TextView =
    lgLabel(textRes, simplex.laguna.ui.style.styleOfAll(simplex.laguna.ui.style.styles.LabelStyle.size7, simplex.laguna.ui.style.styles.LabelStyle.default))

/** A multi-select of [items]; [emptyTextId] names the empty selection on the screens that pass it. */
fun <T : Enum<T>> EnumMultiSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyTextId: Int): EnumMultiSelectViewModel<T> =
    EnumMultiSelectViewModel(items, null)

/** A picker of [items]; with [allowEmpty] its first entry is "none" (see [EnumSelectViewModel]'s placeholder). */
fun <T : Enum<T>> EnumSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyTextId: Int?, allowEmpty: Boolean): EnumSelectViewModel<T> =
    EnumSelectViewModel(items, withPlaceholder = allowEmpty)

/** The label interface under the name some items implement. */
typealias LabelFormattable = LabelFormatter
