/*
 * Builds a number picker row made of a minus button, a read-only text field and a plus button, and
 * binds each part to a DecimalEntryModel. createView must run before registerShowNumberPad,
 * because the click handler is set on the lateinit text field that createView assigns. All model
 * subscriptions go into one dispose bag created for this instance. Tapping the field opens a
 * number pad dialog fragment that gets this object as its listener and the same model, and the
 * pad's press and release callbacks finish or stop editing on that model.
 */
package simplex.laguna.ui.views

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.findModalFragment
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.fragments.NumberPadDialogFragment
import simplex.laguna.ui.fragments.NumberPadListener
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory
import simplex.laguna.ui.rx.weakIsEnabled
import simplex.laguna.ui.rx.weakText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.views.NumberPickerStyle.Container
import simplex.laguna.ui.views.NumberPickerStyle.MinusButton
import simplex.laguna.ui.views.NumberPickerStyle.PlusButton
import simplex.laguna.ui.views.NumberPickerStyle.TextField

/**
 * Each of the four nullable rules is layered over the matching NumberPickerStyle default, and the
 * per-instance rule is applied last.
 */
open class NumberPickerUI(
        val vm: DecimalEntryModel,
        private val containerRule: StyleRule?,
        private val textFieldRule: StyleRule?,
        private val plusButtonRule: StyleRule?,
        private val minusButtonRule: StyleRule?) : ViewProvider<BaseLGView>, NumberPadListener {

    /**
     * Assigned in createView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var text: EditText
    private val disposables = DisposeBagFactory.createBagFor(this)

    override fun createView(ui: UiHost<out BaseLGView>): View {
        ui.owner
        ui.view

        // Style order is Container.default first, then containerRule, so the instance rule wins
        // wherever the two overlap.
        val container = RowContainer(ViewBuilder.getContext(ui)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)
            mergeStyle(Container.default)
            mergeStyle(containerRule)
        }

        val minusLayout = YogaLayout(ViewBuilder.getContext(container)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)
        }

        val minusButton = NumberPickerButton(ViewBuilder.getContext(minusLayout)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)

            // The icon name comes from a theme attribute and is wrapped in braces to form the
            // token that setIconicsText renders.
            setIconicsText("{${context.getStringFromTheme(R.attr.lg_icon_minus)}}")
            mergeStyle(ButtonStyle.numberPickerButton)
            // Clears any text transformation, such as all caps from the button style, that would
            // change the braced icon token.
            transformationMethod = null
            // Merged after the generic picker button style, so the minus defaults and then
            // minusButtonRule override it.
            mergeStyle(MinusButton.default.merge(minusButtonRule))
            // The long-press action calls decrement, which goes to the model. The model also
            // drives this button's enabled state.
            setLongPressAction { decrement() }
            vm.isMinusButtonEnabled.subscribe(weakIsEnabled()).addTo(disposables)
        }
        ViewBuilder.addView(minusLayout, minusButton)
        ViewBuilder.addView(container, minusLayout)

        val column = ColumnView(ViewBuilder.getContext(container)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)
        }

        val textRule = TextField.default.merge(textFieldRule)

        val editText = EditText(ViewBuilder.getContext(column)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)
            isSingleLine = true
            // textRule comes last in the combined style, so the picker's field settings override
            // the generic text and medium-size rules.
            applyStyle(styleOfAll(EditTextStyle.textRule,
                    EditTextStyle.mediumSizeRule,
                    textRule))

            // The field cannot take keyboard focus. Values change only through the buttons or the
            // number pad that registerShowNumberPad opens on click.
            isFocusable = false

            // When negative values are allowed, the field shows the model's attributed text
            // stream; otherwise it shows the plain text stream.
            if (vm.isAllowNegative) {
                vm.textAttributed(context).subscribe(weakText()).addTo(disposables)
            } else {
                vm.text(context).subscribe(weakText()).addTo(disposables)
            }

            vm.isTextFieldEnabled.subscribe(weakIsEnabled()).addTo(disposables)
        }
        ViewBuilder.addView(column, editText)
        // Kept so registerShowNumberPad can attach its click handler to this field.
        this.text = editText
        ViewBuilder.addView(container, column)

        val plusLayout = YogaLayout(ViewBuilder.getContext(container)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)
        }

        val plusButton = NumberPickerButton(ViewBuilder.getContext(plusLayout)).apply {
            getYogaNode(this).flattenAllowed = true
            mergeStyle(null)

            setIconicsText("{${context.getStringFromTheme(R.attr.lg_icon_plus)}}")

            mergeStyle(ButtonStyle.numberPickerButton)
            transformationMethod = null
            mergeStyle(PlusButton.default.merge(plusButtonRule))
            setLongPressAction { increment() }
            vm.isPlusButtonEnabled.subscribe(weakIsEnabled()).addTo(disposables)
        }
        ViewBuilder.addView(plusLayout, plusButton)
        ViewBuilder.addView(container, plusLayout)

        // The model toggles the enabled state of the whole row through the container.
        vm.isContainerEnabled.subscribe(container.weakIsEnabled()).addTo(disposables)

        ViewBuilder.addView(ui, container)
        return container
    }

    /**
     * Pad press finishes editing on the model it passes in; release stops editing.
     */
    override fun onPadPressed(vm: DecimalEntryModel) {
        vm.finishEditing()
    }

    override fun onPadReleased(vm: DecimalEntryModel) {
        vm.stopEditing()
    }

    /**
     * Used both for a pad restored after a configuration change and for a newly created one, so
     * both report to this picker and edit its model.
     */
    private fun bindToFragment(fragment: NumberPadDialogFragment) {
        fragment.callback = this
        fragment.viewModel = vm
    }

    fun decrement() {
        vm.decrementValue()
    }

    fun increment() {
        vm.incrementValue()
    }

    fun registerShowNumberPad(fragment: Fragment,
                              viewId: Int,
                              restore: Boolean = true,
                              numberPadClass: Class<out NumberPadDialogFragment> = NumberPadDialogFragment::class.java,
                              onClick: ((String, NumberPadDialogFragment) -> Unit)? = null) {

        // The tag includes the view id, so several pickers in one fragment each find their own
        // pad, and the same id always maps to the same tag.
        val tag = "numberPad_$viewId"

        // Reattach to a number pad that survived a configuration change
        if (restore) {
            (fragment.findModalFragment(tag) as? NumberPadDialogFragment)
                ?.let {
                    bindToFragment(it)
                }
        }

        text.exclusiveOnClick {
            // Class.newInstance needs an accessible no-argument constructor; otherwise it throws
            // when the field is clicked.
            val numberPad = numberPadClass.newInstance()

            bindToFragment(numberPad)

            // Runs after binding, so commitInput acts on this picker's model.
            numberPad.viewModel.commitInput()

            val childFragment = numberPad

            // If the fragment has no router, no pad is shown, but onClick is still invoked below.
            fragment.getRouter()?.let { router ->
                router.presentFragment(childFragment,
                        modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN,
                        tag = tag)
            }

            onClick?.invoke(tag, numberPad)
        }
    }
}
