/*
 * Builds the modal dialog that asks for a name for a saved search condition. It shows a title, a
 * single-line text field tied to the view model's conditionName, and cancel and save buttons.
 * Tapping save checks vm.isValid; if valid, it completes the modal's resultDeferred with the
 * current name and dismisses, otherwise it shows the validation errors and stays open. Cancel only
 * calls dismissModal. The modal mixin is wired in onLoadState, and the view model is bound to the
 * fragment lifecycle in onActivityCreated.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.result

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.view.components.DialogComponentStyle
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import org.kodein.di.newInstance
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.yogaNode as layoutStateOf
import simplex.laguna.ui.extensions.autoFit
import simplex.laguna.ui.extensions.dismissModal
import simplex.laguna.ui.extensions.expand
import simplex.laguna.ui.extensions.maxLength
import simplex.laguna.ui.mixin.lifecycle.bindViewModel
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.rx.bindText
import simplex.laguna.ui.rx.bindTo
import simplex.laguna.ui.style.addStyle
import simplex.laguna.ui.style.initStyle
import simplex.laguna.ui.style.setStyleRule
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dimen
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.utils.action
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.focusableEmptyView
import simplex.laguna.ui.style.flex
import simplex.laguna.ui.style.extend
import simplex.laguna.ui.style.textSize
import simplex.laguna.ui.style.styles.fontRule
import simplex.laguna.ui.style.styles.sizeRule
import simplex.laguna.ui.style.styles.colorRule
import simplex.laguna.ui.style.styles.baseRule
import simplex.laguna.ui.style.styles.textRule

class SaveConditionDialogFragment : BaseFragment(), ModalEventMixinAware {

  /**
   * Lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException;
   * onSaveButtonClick reads it, and onLoadState calls useModalEventMixin for the modal wiring.
   */
  override lateinit var modalEventMixin: ModalEventMixin

  /**
   * Built with requireContext(), which throws unless the fragment is attached, so the first read
   * must happen while the fragment is attached.
   */
  val vm by newInstance {
    SaveConditionDialogViewModel(requireContext(), kodein)
  }

  /**
   * Lazy, so vm.validator is only read the first time a save fails validation.
   */
  val validationErrorHandler by lazy {
    ValidationErrorHandler(vm.validator)
  }

  override fun createView(ui: UiHost<Fragment>): View {
    val layout = FitSizeLayout(ViewBuilder.contextOf(ui))
    layoutStateOf(layout).flattenAllowed = true
    initStyle(layout, null)

    focusableEmptyView(layout)

    addStyle(layout) {
      flex = 1f
      backgroundColorAttr = R.attr.lg_color_clear
    }

    with(DialogComponentStyle) {
      layout.dialogContainer(
        style = styleOf { paddingHorizontal = dip(layout.context, VNViewStyle.margin) },
        styleContent = styleOf {
          // Content padding is 24dp on three sides but only 19dp at the bottom.
          paddingLeft = dip(layout.context, 24)
          paddingRight = dip(layout.context, 24)
          paddingTop = dip(layout.context, 24)
          paddingBottom = dip(layout.context, 19)
        }
      ) {

        // title
        val titleText = context.getString(R.string.save_condition_dialog_label_title)
        // Font and size rules for the title, merged with the label's base and color rules on the
        // next line.
        val titleBaseRule = styleOfAll(LabelStyle.fontRule, LabelStyle.sizeRule)
        val titleRule = styleOfAll(LabelStyle.baseRule, LabelStyle.colorRule, titleBaseRule)
        val title: TextView = AppCompatTextView(ViewBuilder.contextOf(this))
        layoutStateOf(title).flattenAllowed = true
        initStyle(title, titleRule)
        title.isHorizontalScrollBarEnabled = false
        title.isVerticalScrollBarEnabled = false
        title.text = titleText
        // Lets the title text auto-fit its space, so long translations do not overflow.
        title.autoFit(true)
        addStyle(title) {
          alignSelf = YogaAlign.CENTER
          marginBottom = dip(title.context, 20)
        }
        ViewBuilder.addView(this, title)

        // condition name input
        val nameRow = RowContainer(ViewBuilder.contextOf(this))
        layoutStateOf(nameRow).flattenAllowed = true
        initStyle(nameRow, null)
        addStyle(nameRow) {
          marginBottom = dip(nameRow.context, 20)
        }

        // Copy of the small size rule with the text size taken from lg_font_size_8; it is listed
        // after mediumSizeRule in the field's rule set below.
        val smallSizeStyle = EditTextStyle.smallSizeRule.extend {
          textSize = dimen(nameRow.context, R.dimen.lg_font_size_8)
        }

        val nameInput = EditText(ViewBuilder.contextOf(nameRow))
        layoutStateOf(nameInput).flattenAllowed = true
        initStyle(nameInput, null)
        nameInput.setSingleLine(true)
        setStyleRule(nameInput, styleOfAll(EditTextStyle.textRule, EditTextStyle.mediumSizeRule, smallSizeStyle))
        nameInput.expand()
        addStyle(nameInput) {
          paddingLeft = dip(nameInput.context, 8)
          paddingRight = dip(nameInput.context, 8)
          paddingTop = dip(nameInput.context, 18)
          paddingBottom = dip(nameInput.context, 18)
        }
        nameInput.inputType = InputType.TYPE_CLASS_TEXT
        nameInput.hint = ResourceMessages.formatMessage(R.string.M4001)
        // Caps the name at 10 characters while typing.
        nameInput.maxLength(10)
        // Binds the field to vm.conditionName, which onSaveButtonClick reads back with
        // evaluateValue and which the validator checks.
        nameInput.bindText(vm.conditionName)
        ViewBuilder.addView(nameRow, nameInput)
        ViewBuilder.addView(this, nameRow)

        // cancel / save buttons
        val buttonRow = RowContainer(ViewBuilder.contextOf(this))
        layoutStateOf(buttonRow).flattenAllowed = true
        initStyle(buttonRow, null)

        val cancelText = buttonRow.context.getString(R.string.save_condition_dialog_button_cancel)
        val cancelRule = VNButtonStyle.footerButtonSecondary
        val cancelButton = Button(ViewBuilder.contextOf(buttonRow))
        layoutStateOf(cancelButton).flattenAllowed = true
        initStyle(cancelButton, null)
        // Clears the Button's default padding so only the style rules set the spacing.
        cancelButton.setPadding(0, 0, 0, 0)
        setStyleRule(cancelButton, styleOfAll(ButtonStyle.baseRule, ButtonStyle.textRule, cancelRule))
        // With no transformation method, Android does not apply its all-caps transform to the
        // button text, so the label shows exactly as in the resource.
        cancelButton.transformationMethod = null
        cancelButton.text = cancelText
        addStyle(cancelButton) {
          marginRight = dip(cancelButton.context, 16)
          // The cancel button starts at 107dp wide and may grow; with the 16dp right margin this
          // keeps a gap before the save button, which expands to fill the rest of the row.
          width = dip(cancelButton.context, 107)
          flexGrow = 1f
        }
        // The qualified this is needed because, inside the dialogContainer block, a plain this
        // refers to the container, not the fragment.
        cancelButton.action { this@SaveConditionDialogFragment.dismissModal() }
        ViewBuilder.addView(buttonRow, cancelButton)

        val saveText = buttonRow.context.getString(R.string.save_condition_dialog_button_save)
        val saveRule = VNButtonStyle.footerButtonPrimary
        val saveButton = Button(ViewBuilder.contextOf(buttonRow))
        layoutStateOf(saveButton).flattenAllowed = true
        initStyle(saveButton, null)
        saveButton.setPadding(0, 0, 0, 0)
        setStyleRule(saveButton, styleOfAll(ButtonStyle.baseRule, ButtonStyle.textRule, saveRule))
        saveButton.transformationMethod = null
        saveButton.text = saveText
        saveButton.expand()
        saveButton.action { onSaveButtonClick() }
        ViewBuilder.addView(buttonRow, saveButton)

        ViewBuilder.addView(this, buttonRow)
      }
    }

    ViewBuilder.addView(ui, layout)
    return layout
  }

  // Hands the entered name back to the caller of the modal and closes it, or shows the validation errors.
  private fun onSaveButtonClick() {
    // An invalid name leaves the dialog open and hands the current errors to the handler with the
    // host activity.
    if (!vm.isValid) {
      validationErrorHandler.dispatchCurrent(activity)
      return
    }
    // The name is delivered to whoever awaits the modal's result; dismissModal on the next line
    // runs right after this block is launched and does not wait for it to finish.
    launchInMainScope {
      modalEventMixin.resultDeferred.complete(vm.conditionName.evaluateValue())
    }
    dismissModal()
  }

  override fun onLoadState(savedState: Bundle?) {
    // The superclass restores its state first; useModalEventMixin then sets up the modal wiring
    // that onSaveButtonClick relies on.
    super.onLoadState(savedState)
    useModalEventMixin()
  }

  override fun onActivityCreated(savedState: Bundle?) {
    super.onActivityCreated(savedState)
    // Binds vm to this fragment's lifecycle only after the superclass has finished its own
    // onActivityCreated work.
    bindViewModel(this, vm)
  }
}
