/*
 * Picker buttons are added to a parent in several shapes, and every function here hands its view
 * model, a button factory and a configuration block to the addPicker overload that takes the
 * parent as its first argument. Where two factory parameters exist, the first non-null one is
 * used. Only addSingleSelect builds extra views: given a label, it wraps a TextView and the picker
 * in a horizontal Yoga row. bindPickerFragment simply forwards to showPicker on an already-built
 * presenter.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.PickerButtonComponent
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerFragment
import simplex.laguna.ui.views.select.SingleSelectViewModel

/**
 * Single-select picker buttons under the names the screens build them with. Each adds a
 * [PickerButtonPresenter] for the view model through [addPicker]; the button factory (when given)
 * makes the button shown, and the trailing block configures the presenter (id, showPicker ...).
 */
fun <T> ViewManager.addSingleSelect(
        vm: SingleSelectViewModel<T>,
        factory: ((Context) -> PickerButtonComponent<T>)? = null,
        field: ((Context) -> PickerButtonComponent<T>)? = null,
        label: (TextView.() -> Unit)? = null,
        configure: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> {
    // Without a label the picker goes straight into this parent. When both factory and field are
    // given, factory wins and field is ignored.
    if (label == null) return addPicker(this, vm, listenerFactory = factory ?: field, init = configure)
    // With a label the picker sits to the right of it in one row.
    val row = YogaLayout(ViewBuilder.contextOf(this))
    // The row's Yoga node gets flattenAllowed before any child is added, as bindingListViewOf does
    // for its list view.
    row.getYogaNode().flattenAllowed = true
    // A row direction puts the label and the button side by side. Center alignment lines them up
    // vertically when their heights differ.
    row.mergeStyleWith { flexDirection = YogaFlexDirection.ROW; alignItems = YogaAlign.CENTER }
    // The label block runs on a fresh TextView. It is added first, so it sits at the left edge.
    ViewBuilder.addView(row, TextView(row.context).apply(label))
    // Here the picker's parent is the row, not this, so it lands to the right of the label.
    val picker = addPicker(row, vm, listenerFactory = factory ?: field, init = configure)
    // A flexGrow of 1 lets the picker take all the width the label leaves. For example, a 300px
    // row with an 80px label gives the picker 220px.
    picker.mergeStyleWith { flexGrow = 1f }
    // The row joins this parent only after both children are in, so this gets exactly one child.
    ViewBuilder.addView(this, row)
    // The presenter is returned, not the row, so callers still configure the picker itself.
    return picker
}

/**
 * Despite its name, title is the view model. The options factory is preferred over viewGenerator.
 */
fun <T> ViewManager.lgPickerButton(
        title: SingleSelectViewModel<T>,
        options: ((Context) -> PickerButtonComponent<T>)? = null,
        viewGenerator: ((Context) -> PickerButtonComponent<T>)? = null,
        onChangeListener: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, title, listenerFactory = options ?: viewGenerator, init = onChangeListener)

/**
 * Passes its single factory through unchanged; a null factory reaches addPicker as null.
 */
fun <T> ViewManager.addSearchSortPicker(
        sortEvent: SingleSelectViewModel<T>,
        sortButtonProvider: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, sortEvent, listenerFactory = sortButtonProvider, init = init)

/**
 * Same forwarding as addSearchSortPicker, under another name.
 */
fun <T> ViewManager.formPickerButton(
        vm: SingleSelectViewModel<T>,
        factory: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = factory, init = init)

/**
 * This extension calls the parent-first overload rather than itself. The button factory is
 * preferred over pickerFactory.
 */
fun <T> ViewManager.addPicker(
        vm: SingleSelectViewModel<T>,
        button: ((Context) -> PickerButtonComponent<T>)? = null,
        pickerFactory: ((Context) -> PickerButtonComponent<T>)? = null,
        onClick: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = button ?: pickerFactory, init = onClick)

/**
 * Single-factory forwarding, like formPickerButton.
 */
fun <T> ViewManager.addSingleSelectPicker(
        vm: SingleSelectViewModel<T>,
        createButton: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = createButton, init = init)

/**
 * Same single-factory forwarding.
 */
fun <T> ViewManager.singleSelectButton(
        vm: SingleSelectViewModel<T>,
        factory: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = factory, init = init)

/**
 * Same single-factory forwarding.
 */
fun <T> ViewManager.addSelectPicker(
        vm: SingleSelectViewModel<T>,
        buttonFactory: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = buttonFactory, init = init)

/**
 * Same single-factory forwarding.
 */
fun <T> ViewManager.selectPicker(
        vm: SingleSelectViewModel<T>,
        button: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = button, init = init)

/**
 * Same single-factory forwarding.
 */
fun <T> ViewManager.lgSelect(
        vm: SingleSelectViewModel<T>,
        build: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = build, init = init)

/**
 * Despite its name, mapper is the button factory and is passed straight through.
 */
fun <T> ViewManager.item(
        vm: SingleSelectViewModel<T>,
        mapper: ((Context) -> PickerButtonComponent<T>)? = null,
        init: PickerButtonPresenter<T>.() -> Unit = {}): PickerButtonPresenter<T> =
    addPicker(this, vm, listenerFactory = mapper, init = init)

/** Same as [PickerButtonPresenter.showPicker]. */
fun PickerButtonPresenter<*>.bindPickerFragment(
        fragment: Fragment,
        requestCode: Int,
        pickerFragmentClass: Class<out PickerFragment<*>>,
        extras: Map<String, Any?>? = null) = showPicker(fragment, requestCode, pickerFragmentClass, extras)
