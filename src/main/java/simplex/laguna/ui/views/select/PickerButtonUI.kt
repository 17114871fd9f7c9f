/*
 * Builds a picker button view, keeps it in sync with a single-select view model, and opens a
 * picker fragment bound to that same model. createView must run first, because it sets
 * pickerButton, which registerShowPicker reads. After that, each selectedIndex emission is pushed
 * to the button. registerShowPicker rebinds any picker already shown under its tag, then presents
 * a new one when the button is ready.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import java.lang.ref.WeakReference

class PickerButtonUI<T>(
    val vm: SingleSelectViewModel<T>,
    private val styleRule: StyleRule?,
    private val key: String?,
    private val factory: ((Context) -> PickerButtonComponent<T>)?
) : ViewProvider<BaseLGView> {
    /**
     * Only createView assigns this. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pickerButton: PickerButtonComponent<T>


    private val disposables = DisposeBagFactory.createBagFor(this)


    override fun createView(ui: UiHost<out BaseLGView>): View {
        // With no factory, the default button is used. Whatever is built must also be a View, or
        // this cast throws.
        val pickerButton = (factory ?: { DefaultTouchableHighlightPickerButton<T>(it) })(ViewBuilder.getContext(ui)) as View
        pickerButton.getYogaNode().flattenAllowed = true
        pickerButton.mergeStyle(styleRule)

        this.pickerButton = pickerButton as PickerButtonComponent<T>
        // Weak references keep the subscription from retaining this UI or its button
        val wSelf = WeakReference(this)
        val wButton = WeakReference(this.pickerButton)
        // Each index emission hands the button the model, the index and the model's current
        // selected value.
        vm.selectedIndex.subscribe(Consumer { idx ->
            val self = wSelf.get() ?: return@Consumer
            val button = wButton.get() ?: return@Consumer
            button.onItemSelected(self.vm, idx, self.vm.selected.evaluateValue().value)
        }).addTo(disposables)
        ViewBuilder.addView(ui, pickerButton)
        return pickerButton
    }

    fun bindPicker(pickerFragment: PickerFragment<T>) {
        pickerFragment.selection.setViewModel(vm)
        // onNextOptional pushes the key even when it is null.
        pickerFragment.selection.keySubject().onNextOptional(key)
    }

    fun registerShowPicker(fragment: Fragment, idx: Int, pickerFragmentClass: Class<out PickerFragment<*>>, extraParam: Map<String, Any?>?) {
        // With idx 2, the tag is "picker_2", so each index gets its own modal slot.
        val tag = "picker_${idx}"
        // A picker already shown under this tag is rebound to this model. A fragment of another
        // type is skipped by the safe cast.
        fragment.findModalFragment(tag)?.let { f ->
            (f as? PickerFragment<T>)?.let {
                bindPicker(it)
            }
        }

        pickerButton.runWhenReady {
            // newInstance needs a public no-argument constructor and throws if there is none.
            val pickerFragment = pickerFragmentClass.newInstance() as PickerFragment<T>
            bindPicker(pickerFragment)

            // If getRouter returns null, nothing is presented.
            fragment.getRouter()?.presentFragment(
                pickerFragment,
                extraParam,
                ModalPresentationStyle.OVER_FULL_SCREEN,
                tag = tag
            )
        }
    }
}
