package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewManager
import androidx.fragment.app.Fragment
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerButtonUI
import simplex.laguna.ui.views.select.PickerFragment
import simplex.laguna.ui.views.select.SingleSelectViewModel
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode as YogaNode

/** A tappable container for an icon or label (see [TouchableView]). */
open class ButtonView(ctx: Context) : TouchableView(ctx) {
    init {
        isClickable = true
    }
}

/** A row whose children are centred across it. */
open class FlexRowLayout(ctx: Context) : YogaLayout(ctx) {
    init {
        YogaNode.flattenAllowed = true
        YogaNode.flexDirection = YogaFlexDirection.ROW
        YogaNode.alignItems = YogaAlign.CENTER
    }
}

/**
 * A picker button for [vm] added to this parent: [style] styles the button and [init] sets it up
 * (id, dialog) once it is built.
 */
fun <T> ViewManager.selectRow(
    vm: SingleSelectViewModel<T>,
    style: (MutableStyle.(Context) -> Unit)? = null,
    init: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> {
    val presenter = PickerButtonPresenter(
        ViewBuilder.getContext(this),
        PickerButtonUI(vm, style?.let { StyleRule(it) }, null, null)
    )
    YogaNode(presenter).flattenAllowed = true
    presenter.init()
    ViewBuilder.addView(this, presenter)
    return presenter
}

/** Opens [pickerFragmentClass] as this button's selection dialog (see [PickerButtonPresenter.showPicker]). */
fun <T> PickerButtonPresenter<T>.selectDialog(
    fragment: Fragment,
    requestCode: Int,
    pickerFragmentClass: Class<out PickerFragment<*>>,
    extras: Map<String, Any?>? = null
) = showPicker(fragment, requestCode, pickerFragmentClass, extras)

/** A tappable table row (see [TouchableView]); its style sets the direction and size. */
open class TouchableTablerowView(ctx: Context) : TouchableView(ctx) {
    init {
        isClickable = true
    }
}

/** A picker button for [vm] made by [buttonFactory] (see [addSelectPicker]). */
fun <T> ViewManager.lgPicker(
    vm: SingleSelectViewModel<T>,
    buttonFactory: ((Context) -> simplex.laguna.ui.views.select.PickerButtonComponent<T>)? = null,
    init: PickerButtonPresenter<T>.() -> Unit = {}
): PickerButtonPresenter<T> = addSelectPicker(vm, buttonFactory, init)

/** The same as [selectDialog]. */
fun <T> PickerButtonPresenter<T>.setSelectFragment(
    fragment: Fragment,
    requestCode: Int,
    pickerFragmentClass: Class<out PickerFragment<*>>,
    extras: Map<String, Any?>? = null
) = showPicker(fragment, requestCode, pickerFragmentClass, extras)
