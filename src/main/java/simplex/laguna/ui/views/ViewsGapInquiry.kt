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

/** A [LinkButtonView] for [ui]; [init] runs on it before it is added. */
fun ViewManager.linkButtonView(ui: LinkButtonUI, init: LinkButtonView.() -> Unit = {}): LinkButtonView =
    lgBuild(LinkButtonView(simplex.laguna.ui.util.ViewBuilder.getContext(this), ui), null, init)

/** The link's text model. */
val LinkButtonUI.model: UnderlineTextModel get() = vm

/** A label that takes the rest of the row and shows [text] at its right end. */
fun ViewManager.layoutRightLabel(text: String): android.widget.TextView =
    lgBuild(androidx.appcompat.widget.AppCompatTextView(simplex.laguna.ui.util.ViewBuilder.getContext(this)),
        simplex.laguna.ui.style.styleOfAll(simplex.laguna.ui.style.styles.LabelStyle.size7, simplex.laguna.ui.style.styles.LabelStyle.light,
            simplex.laguna.ui.style.styles.LabelStyle.rightAligned())) {
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        this.text = text
    }
