/*
 * Builds a date picker button, keeps its title in step with the view model's selected date, and
 * opens a picker dialog wired to that same view model. createView makes the button from the given
 * factory or a DefaultDatePickerButton, styles it, and subscribes to vm.selectedDateStream. Each
 * date from that stream is passed to the button through DateObserver. createView must run before
 * showDatePicker or button is read, because pickerButton is only assigned there.
 */
package simplex.laguna.ui.views.select

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.lang.ref.WeakReference
import java.util.Date
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

open class DatePickerUI(
    val vm: DatePickerViewModel = DatePickerViewModel(DefaultDateProvider()),
    private val style: StyleRule? = null,
    private val viewFactory: ((Context) -> DatePickerButtonComponent)? = null
) : ViewProvider<BaseLGView>  {
    private val disposeBag: CompositeDisposable = DisposeBagFactory.createBagFor(this)
    lateinit var pickerButton: DatePickerButtonComponent
    val button: DatePickerButtonComponent get() = pickerButton

    override fun createView(ui: UiHost<BaseLGView>): View {
        val factory = viewFactory ?: { context: Context -> DefaultDatePickerButton(context) }
        // The factory's result is cast to View, so a factory must return a
        // DatePickerButtonComponent that is also a View, or this throws ClassCastException.
        val view = factory(ViewBuilder.getContext(ui)) as View
        view.getYogaNode().flattenAllowed = true
        view.mergeStyle(style)
        // This is assigned before the subscription below, which reads pickerButton to build its
        // weak reference.
        pickerButton = view as DatePickerButtonComponent
        // The observer holds this UI and the button only weakly, so the subscription does not keep
        // them alive. The subscription itself lives in disposeBag.
        vm.selectedDateStream.subscribe(DateObserver(WeakReference(this@DatePickerUI), WeakReference(this@DatePickerUI.pickerButton))).addTo(disposeBag)
        ViewBuilder.addView(ui, view)
        return view
    }

    fun attachViewModel(fragment: DatePickerFragment) {
        fragment.viewModel = this@DatePickerUI.vm
    }

    // Re-attaches an already shown picker and opens a new one when the button is clicked
    fun showDatePicker(fragment: Fragment, identifier: Int) {
        // Each identifier gets its own tag, for example 3 gives "date_picker_3", so several
        // pickers on one screen do not share a fragment.
        val tag = ("date_picker_" + identifier)
        // Without an activity nothing is shown and no click action is registered.
        val fragmentManager = fragment.activity?.supportFragmentManager
            ?: return
        val existingFragment = fragmentManager.findFragmentByTag(tag) as? DatePickerFragment
        // A fragment already registered under this tag is given this vm, so its results reach the
        // same model as a new one would.
        if (existingFragment != null) {
            attachViewModel(existingFragment)
        }
        // The fragment is only built and shown when the button's action runs, not during this
        // call.
        this.pickerButton.runWhenReady( {
            val datePickerFragment = DatePickerFragment()
            attachViewModel(datePickerFragment)
            datePickerFragment.show(fragmentManager, tag)
        }
        )
    }

    // DateObserver
    private class DateObserver(private val wSelf: WeakReference<DatePickerUI>, private val wButton: WeakReference<DatePickerButtonComponent>) : Consumer<RxOptional<out Date>>  {
        override fun accept(value: RxOptional<out Date>) {
            // If the UI or the button is gone, the emission is dropped without effect.
            val viewUI = (this@DateObserver.wSelf.get())
                ?: return
            val button = (this@DateObserver.wButton.get())
                ?: return
            // The date may be null, and the button decides how to show it.
            button.onDateSelected(viewUI.vm, value.value)
        }
    }
}
