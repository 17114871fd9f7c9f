package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewManager
import androidx.fragment.app.Fragment
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerFragment
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel
import simplex.laguna.ui.containers.YogaLayout

/** [addFocusableEmptyView] called on the parent, as the settings screens do. */
fun ViewManager.addFocusableEmptyView(): YogaLayout = addFocusableEmptyView(this)

/**
 * A picker row for [vm] whose button comes from [factory]; [init] runs on the presenter (to set
 * its id and open the picker). The settings screens' name for [addPicker].
 */
fun <T> ViewManager.lgSelectButton(
    vm: SingleSelectViewModel<T>,
    rule: StyleRule? = null,
    factory: ((Context) -> SingleSelectListener<T>)? = null,
    init: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> = addPicker(this, vm, rule, listenerFactory = factory, init = init)

/** [lgSelectButton] under the name the execution inquiry conditions use. */
fun <T> ViewManager.addEnumSelectPicker(
    vm: SingleSelectViewModel<T>,
    pickerFactory: ((Context) -> SingleSelectListener<T>)? = null,
    init: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> = addPicker(this, vm, listenerFactory = pickerFactory, init = init)

/** Opens the picker for this presenter's selection as a modal of [fragment]. */
fun PickerButtonPresenter<*>.bindSelectModal(
    fragment: Fragment,
    requestCode: Int,
    pickerFragmentClass: Class<out PickerFragment<*>>
) = showPicker(fragment, requestCode, pickerFragmentClass)
