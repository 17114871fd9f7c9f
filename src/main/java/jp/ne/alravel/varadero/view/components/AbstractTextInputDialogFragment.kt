/*
 * A base modal dialog with a title, a single-line text field and Cancel/OK buttons, whose texts
 * and input come from a DialogViewModel that the subclass supplies. The title and button labels
 * follow the view model's subjects. The field is bound both ways to textSubject, so the view model
 * always holds the current input. OK checks validity: valid input delivers the text as the modal
 * result and closes the dialog, and invalid input hands the errors to validationErrorHandler.
 * createView must run before onResume, because onResume reads the field it stores.
 */
package jp.ne.alravel.varadero.view.components

import io.reactivex.rxkotlin.addTo
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.jakewharton.rxbinding2.widget.RxTextView
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.base.BaseModalFragment
import jp.ne.alravel.varadero.view.style.VNButtonStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.showSoftKeyboard
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.rx.bindAutoHideKeyboard
import simplex.laguna.ui.rx.rxTextBind2way
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPx
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addFocusableEmptyView

abstract class AbstractTextInputDialogFragment : BaseModalFragment() {

    /**
     * Lazy, so the abstract viewModel is first read on use rather than during base-class
     * construction, when a subclass's backing field would not yet be set.
     */
    val validationErrorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(viewModel.validator)
    }

    /**
     * Provides the title, message, button labels, text subject, validator and validity check that
     * the dialog reads.
     */
    abstract val viewModel: DialogViewModel

    /**
     * Assigned in createView, so it is only valid once the view has been built.
     */
    private lateinit var editText: EditText

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Reads viewModel right after the base setup, well after the subclass has been
        // constructed.
        registerRxStateViewModel(viewModel)
    }

    /**
     * Focus is given to the input only on the first onResume call. Later calls leave focus where the
     * user put it.
     */
    private var focusPending = true

    override fun onResume() {
        super.onResume()
        if (focusPending) {
            editText.showSoftKeyboard()
        }
        // Cleared on every resume, whether or not the keyboard was shown, so only the first resume
        // moves focus.
        focusPending = false
    }

    /**
     * レイアウトの実装
     *
     * @param ui フラグメントの UI ホスト
     */
    override fun createView(ui: UiHost<out Fragment>): FitSizeLayout {
        val rule = ViewStyle.fragmentContainer
        val layout = FitSizeLayout(ViewBuilder.getContext(ui))
        layout.getYogaNode().flattenAllowed = true
        layout.mergeStyle(rule)

        layout.addFocusableEmptyView()

        // Flex grow 1 lets the outer layout take the remaining space around the dialog box.
        layout.mergeStyleWith {
            setFlexGrow(1f)
            setBackgroundColorAttr(R.attr.lg_color_clear)
        }

        with(DialogComponentStyle) {
            // Outer padding is the shared horizontal margin. Inner padding is 24dp on the left,
            // right and top and 19dp at the bottom. The lambda adds the title, the input row and
            // the button row in that order.
            layout.lgDialogContainer(
                containerOuter = styleOf {
                    setPaddingHorizontal(layout.context.dpToPx(VNViewStyle.margin))
                },
                containerInner = styleOf {
                    setPaddingLeft(layout.context.dpToPx(24))
                    setPaddingRight(layout.context.dpToPx(24))
                    setPaddingTop(layout.context.dpToPx(24))
                    setPaddingBottom(layout.context.dpToPx(19))
                }
            ) {
                // タイトル
                val titleRule = styleOfAll(
                    LabelStyle.size7Bold,
                    LabelStyle.primary
                )
                val labelRule = styleOfAll(
                    LabelStyle.size5,
                    LabelStyle.default,
                    titleRule
                )
                val label: TextView = AppCompatTextView(ViewBuilder.getContext(this))
                label.getYogaNode().flattenAllowed = true
                label.mergeStyle(labelRule)
                label.isHorizontalScrollBarEnabled = false
                label.isVerticalScrollBarEnabled = false
                label.setAutoResizeEnable(true)
                // The title updates with each emission of titleSubject, and the subscription is
                // collected in destroyViewDisposables together with the view.
                viewModel.titleSubject.subscribe(RxTextView.text(label)).addTo(destroyViewDisposables)
                label.mergeStyleWith {
                    setAlignSelf(YogaAlign.CENTER)
                    setMarginBottom(label.context.dpToPx(20))
                }
                ViewBuilder.addView(this, label)

                // 入力欄
                val inputRow = RowContainer(ViewBuilder.getContext(this))
                inputRow.getYogaNode().flattenAllowed = true
                inputRow.mergeStyle(null)
                inputRow.mergeStyleWith {
                    setMarginBottom(inputRow.context.dpToPx(20))
                }
                val editTextRule = EditTextStyle.smallSizeRule
                val text = EditText(ViewBuilder.getContext(inputRow))
                text.getYogaNode().flattenAllowed = true
                text.mergeStyle(null)
                // A single line of plain text, so pressing Enter does not add new lines.
                text.isSingleLine = true
                text.setStyle(
                    styleOfAll(EditTextStyle.textRule, EditTextStyle.mediumSizeRule,
                        editTextRule))
                text.setFlexGrow()
                text.mergeStyleWith {
                    setPaddingLeft(text.context.dpToPx(8))
                    setPaddingRight(text.context.dpToPx(8))

                    setPaddingTop(text.context.dpToPx(18))
                    setPaddingBottom(text.context.dpToPx(18))
                }
                text.inputType = EditorInfo.TYPE_CLASS_TEXT
                text.bindAutoHideKeyboard(this@AbstractTextInputDialogFragment.observeStatus())
                // Read once while the view is built, so later changes to message are not shown
                // until the view is created again.
                text.hint = viewModel.message
                // Typing pushes the text into textSubject, and emissions from the subject update
                // the field. confirm reads its result from this subject.
                text.rxTextBind2way(viewModel.textSubject).addTo(destroyViewDisposables)
                ViewBuilder.addView(inputRow, text)
                // Kept so that onResume can move focus into the input field.
                editText = text
                ViewBuilder.addView(this, inputRow)

                // キャンセル・OK ボタン
                val buttonRow = RowContainer(ViewBuilder.getContext(this))
                buttonRow.getYogaNode().flattenAllowed = true
                buttonRow.mergeStyle(null)

                val cancelRule = VNButtonStyle.footerButtonSecondary
                val cancelButton = Button(ViewBuilder.getContext(buttonRow))
                cancelButton.getYogaNode().flattenAllowed = true
                cancelButton.mergeStyle(null)
                cancelButton.setPadding(0, 0, 0, 0)
                cancelButton.setStyle(
                    styleOfAll(
                        ButtonStyle.defaultButton,
                        ButtonStyle.sizeMedium,
                        cancelRule
                    )
                )
                // Removes the Button's default text transformation, so the label appears exactly
                // as cancelSubject emits it.
                cancelButton.transformationMethod = null

                viewModel.cancelSubject.subscribe(RxTextView.text(cancelButton)).addTo(destroyViewDisposables)

                // Cancel has a 107dp width that can shrink and sits 16dp to the left of OK, which
                // grows to fill the rest of the row.
                cancelButton.mergeStyleWith {
                    setMarginRight(cancelButton.context.dpToPx(16))
                    setWidth(cancelButton.context.dpToPx(107))
                    setFlexShrink(1f)
                }
                cancelButton.exclusiveOnClick { cancel() }
                ViewBuilder.addView(buttonRow, cancelButton)

                val okRule = VNButtonStyle.footerButtonPrimary
                val okButton = Button(ViewBuilder.getContext(buttonRow))
                okButton.getYogaNode().flattenAllowed = true
                okButton.mergeStyle(null)
                okButton.setPadding(0, 0, 0, 0)
                okButton.setStyle(
                    styleOfAll(
                        ButtonStyle.defaultButton,
                        ButtonStyle.sizeMedium,
                        okRule
                    )
                )
                // Like cancel, the label keeps the case that okSubject emits.
                okButton.transformationMethod = null

                viewModel.okSubject.subscribe(RxTextView.text(okButton)).addTo(destroyViewDisposables)
                okButton.setFlexGrow()

                okButton.exclusiveOnClick {
                    confirm()
                }
                ViewBuilder.addView(buttonRow, okButton)
                ViewBuilder.addView(this, buttonRow)
            }
        }
        ViewBuilder.addView(ui, layout)
        return layout
    }


    /**
     * okが押された時のイベントを処理
     */
    fun confirm() {
        // The text is delivered before the modal closes. If the input is invalid, the dialog stays
        // open and nothing is delivered.
        if (viewModel.isValid()) {
            deliverModalEvent(
                someValue(
                    viewModel.textSubject
                )
            )
            closeModal()
        } else {
            // Passes the fragment's activity, which is null if the fragment is no longer attached.
            validationErrorHandler.dispatchCurrent(activity)
        }
    }

    /**
     * キャンセルの処理
     */
    fun cancel() {
        // Closes without calling deliverModalEvent, so the typed text is not delivered.
        closeModal()
    }
}
