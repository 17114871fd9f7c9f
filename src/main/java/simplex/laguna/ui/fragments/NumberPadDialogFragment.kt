/*
 * Builds a modal numeric keypad on a DecimalEntryModel and reports the result to a
 * NumberPadListener. createView stacks a backdrop, an input row and a four-column grid. The input
 * row holds minus and plus pickers around a read-only text field. The grid holds digit,
 * configurable and control buttons, and each button sends its tap to a model method. Model streams
 * drive the text field and the two configurable bottom buttons; every such subscription goes into
 * disposables, which is disposed when the pad is submitted or dismissed. The model must be
 * assigned before the view is created, or onCreateView closes the modal and returns an empty view.
 */
package simplex.laguna.ui.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.Dismissible
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.applyPaddingBottom
import simplex.laguna.ui.extensions.applyPaddingTop
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.extensions.getStringFromTheme
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.utils.exclusiveOnClickShort
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.DecimalEntryModel
import simplex.laguna.ui.views.NumberPadButtonBehavior
import simplex.laguna.ui.views.NumberPickerButton
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addButton
import simplex.laguna.ui.views.addEditText
import simplex.laguna.ui.views.leftButtonBehavior
import simplex.laguna.ui.views.rightButtonBehavior

/**
 * Open so subclasses can override the layout methods and
 * makeCustomLeftButton/makeCustomRightButton, which supply the button for the CUSTOM bottom-button
 * behavior.
 */
open class NumberPadDialogFragment : LGFragment(), Dismissible {
    /**
     * Gets onPadPressed after a valid submit and onPadReleased on dismissal; when null, both
     * notifications are skipped.
     */
    var callback: NumberPadListener? = null
    /**
     * Every button action and layout method reads this, so it must be set before the view is
     * built; dismissWithResult checks isInitialized before touching it.
     */
    lateinit var vm: DecimalEntryModel
    /** The same as [vm]. */
    var viewModel: DecimalEntryModel
        get() = vm
        set(value) { vm = value }
    /**
     * Read once at construction and applied to the container that holds the input row and the
     * keypad grid.
     */
    private val containerStyle: StyleRule = NumberPadStyle.ContainerFrame.style
    /**
     * Sets the order of the two top control cells in layoutRightControlButtons: true puts C above
     * delete, false puts delete above C.
     */
    private var useClearButton = NumberPadStyle.isBackIconEnabled
    /**
     * Holds every stream subscription made during layout; disposing it stops model updates to the
     * text field and bottom buttons. In RxJava, anything added after disposal is disposed at once.
     */
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Each layout method hands the button it has just built to the matching setter; the bodies
     * here do nothing with it.
     */
    fun setZeroButton(button: Button) {}
    fun setOneButton(button: Button) {}
    fun setTwoButton(button: Button) {}
    fun setThreeButton(button: Button) {}
    fun setFourButton(button: Button) {}
    fun setFiveButton(button: Button) {}
    fun setSixButton(button: Button) {}
    fun setSevenButton(button: Button) {}
    fun setEightButton(button: Button) {}
    fun setNineButton(button: Button) {}
    fun setClearButton(button: Button) {}
    fun setDeleteButton(button: Button) {}
    fun setSubmitButton(button: Button) {}
    fun setLeftBottomButton(button: Button) {}
    fun setRightBottomButton(button: Button) {}

    /**
     * Adds a button to this parent with the caller's style merged over defaultStyle, so a null
     * style leaves the plain default. An icon name is wrapped in braces for setIconicsText:
     * iconText "back" becomes "{back}". The tap handler goes through exclusiveOnClickShort and
     * just runs action.
     */
    fun ViewManager.makeButton(text: String? = null,
                               style: StyleRule? = null,
                               iconText: String? = null,
                               defaultStyle: StyleRule = NumberPadStyle.Button.defaultStyle,
                               action: () -> Unit): Button {
        return addButton(text, defaultStyle.merge(style)).apply {
            if (iconText != null) {
                this.setIconicsText("{$iconText}")
            }

            setFlexBasis()

            exclusiveOnClickShort {
                action()
            }
        }
    }

    /**
     * One tap appends the whole key as typed text, so a "00" key appends both zeros in a single
     * appendTyped call.
     */
    fun ViewManager.makeNumberButton(key: String): Button {
        return makeButton(key,
                          style = NumberPadStyle.Button.numberStyle,
                          action = {
                              vm.appendTyped(key)
                          })
    }

    fun ViewManager.makeDecimalPointButton(): Button {
        return makeButton(".",
                          style = NumberPadStyle.Button.numberStyle,
                          action = {
                              vm.appendTyped(".")
                          })
    }

    fun ViewManager.makeClearButton(): Button {
        return makeButton("C",
                          style = NumberPadStyle.Button.specialStyle,
                          action = {
                              vm.clearInput()
                          })
    }

    /**
     * Example: a suffix of "x" gives a button showing "{x}"; an empty suffix shows
     * NumberPadStyle.backIcon in braces instead.
     */
    fun ViewManager.makeDeleteButton(): Button {
        // Falls back to the default back icon when the model supplies none.
        val icon = if (vm.suffix.someValue().isEmpty()) {
            NumberPadStyle.backIcon
        } else {
            vm.suffix.someValue()
        }
        return makeButton(iconText = icon,
                          style = NumberPadStyle.Button.specialIconStyle,
                          action = {
                              vm.deleteLastChar()
                          })
    }

    /**
     * The provider checks the current input text. On success the order matters: subscriptions are
     * disposed first so model streams stop writing into views, then the listener gets the model,
     * then the modal closes. On failure the fragment goes to provider.onInvalidInput and the pad
     * stays open with its subscriptions intact.
     */
    fun ViewManager.makeSubmitButton(): Button {
        return makeButton("OK",
                          style = NumberPadStyle.Button.specialStyle,
                          action = {
                              if (vm.provider.isValid(vm.inputText.someValue())) {
                                  disposables.dispose()
                                  callback?.onPadPressed(vm)
                                  closeModal(this@NumberPadDialogFragment)
                              } else {
                                  vm.provider.onInvalidInput(this@NumberPadDialogFragment)
                              }
                          })
    }

    /**
     * Used only when the provider's left behavior is CUSTOM; this default is a button with an
     * empty label and no action.
     */
    open fun ViewManager.makeCustomLeftButton(): Button {
        return makeButton("", action = { })
    }

    open fun ViewManager.makeCustomRightButton(): Button {
        return makeButton("", action = { })
    }

    /**
     * Picks the bottom-left button from provider.leftButtonBehavior. The DECIMAL_POINT,
     * CHANGE_SIGN and APPEND_HUNDRED branches push the button's label onto vm.pending before
     * building it; layoutLeftNumberButtons subscribes to that stream after this returns and sets
     * the text from it. CUSTOM and INITIALIZE push nothing.
     */
    fun ViewManager.makeLeftBottomButton(): Button {
        val mapping = vm.provider.leftButtonBehavior

        val button = when (mapping) {
            NumberPadButtonBehavior.CUSTOM -> {
                makeCustomLeftButton()
            }
            NumberPadButtonBehavior.DECIMAL_POINT -> {
                vm.pending.onNext(".")
                makeDecimalPointButton()
            }
            // CHANGE_SIGN and INITIALIZE use initialStyle rather than numberStyle, and their taps
            // call model methods instead of appending text.
            NumberPadButtonBehavior.CHANGE_SIGN -> {
                vm.pending.onNext("+/-")
                makeButton("+/-",
                           style = NumberPadStyle.Button.initialStyle,
                           action = {
                               vm.negateInput()
                           })
            }
            NumberPadButtonBehavior.APPEND_HUNDRED -> {
                vm.pending.onNext("00")
                makeNumberButton("00")
            }
            NumberPadButtonBehavior.INITIALIZE -> {
                makeButton("init",
                           style = NumberPadStyle.Button.initialStyle,
                           action = {
                               vm.resetToDefault()
                           })
            }
        }

        return button
    }

    /**
     * Same choice as makeLeftBottomButton, but labels are published on vm.hint, which
     * layoutRightNumberButtons follows. Here INITIALIZE publishes its label too; only CUSTOM
     * publishes nothing.
     */
    fun ViewManager.makeRightBottomButton(): Button {
        val mapping = vm.provider.rightButtonBehavior

        val button = when (mapping) {
            NumberPadButtonBehavior.CUSTOM -> {
                makeCustomRightButton()
            }
            NumberPadButtonBehavior.DECIMAL_POINT -> {
                vm.hint.onNext(".")
                makeDecimalPointButton()
            }
            NumberPadButtonBehavior.CHANGE_SIGN -> {
                vm.hint.onNext("+/-")
                makeButton("+/-",
                           style = NumberPadStyle.Button.initialStyle,
                           action = {
                               vm.negateInput()
                           })
            }
            NumberPadButtonBehavior.APPEND_HUNDRED -> {
                vm.hint.onNext("00")
                makeNumberButton("00")
            }
            NumberPadButtonBehavior.INITIALIZE -> {
                vm.hint.onNext("init")
                makeButton("init",
                           style = NumberPadStyle.Button.initialStyle,
                           action = {
                               vm.resetToDefault()
                           })
            }
        }

        return button
    }

    /**
     * Nests four levels: the frame; a full-size backdrop whose children FLEX_END pushes to the
     * bottom; the styled container; and the rows inside it. Each view gets mergeStyle(null) before
     * its own style. Children are attached inside-out, and only the frame is added to the host and
     * returned.
     */
    override fun createView(ui: UiHost<out Fragment>): View {
        val frame = FitSizeLayout(ViewBuilder.getContext(ui))
        getYogaNode(frame).flattenAllowed = true
        frame.mergeStyle(null)
        frame.setFlexBasis()

        val layout = YogaLayout(ViewBuilder.getContext(frame))
        getYogaNode(layout).flattenAllowed = true
        layout.mergeStyle(null)
        layout.setFlexBasis()
        layout.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_number_pad_background
            justifyContent = YogaJustify.FLEX_END
        }

        // Tapping outside the pad dismisses it.
        layout.exclusiveOnClick {
            dismissWithResult()
            closeModal(this@NumberPadDialogFragment)
        }

        val container = YogaLayout(ViewBuilder.getContext(layout))
        getYogaNode(container).flattenAllowed = true
        container.mergeStyle(null)
        container.mergeStyle(containerStyle)

        // This call order sets the vertical stacking: the input row sits above the keypad grid.
        container.layoutInputArea()
        container.layoutNumberPad()

        ViewBuilder.addView(layout, container)
        ViewBuilder.addView(frame, layout)
        ViewBuilder.addView(ui, frame)
        return frame
    }

    /**
     * Builds a column cell, styles it, runs init so buttons are added inside it, and only then
     * attaches it to this parent. The default cell style applies unless a caller passes one; the
     * first cell of each column passes LayerCellStyle.style instead.
     */
    protected fun ViewManager.setButtonCell(style: StyleRule? = NumberPadStyle.LayerCellStyle.defaultStyle,
                                            init: YogaLayout.() -> Unit): YogaLayout {
        val cell = ColumnView(ViewBuilder.getContext(this))
        getYogaNode(cell).flattenAllowed = true

        cell.mergeStyle(style)

        cell.init()

        ViewBuilder.addView(this, cell)
        return cell
    }

    /**
     * Same build, style, init, attach order as setButtonCell, used for the four columns of the
     * keypad grid.
     */
    protected fun ViewManager.setCol(style: StyleRule? = NumberPadStyle.LayerColStyle.defaultStyle,
                                     init: YogaLayout.() -> Unit): YogaLayout {
        val col = ColumnView(ViewBuilder.getContext(this))
        getYogaNode(col).flattenAllowed = true

        col.mergeStyle(style)

        col.init()

        ViewBuilder.addView(this, col)
        return col
    }

    /**
     * Adds four cells from top to bottom: 1, 4, 7 and the configurable bottom-left button.
     */
    open fun ViewManager.layoutLeftNumberButtons() {
        /*
        Layout:
        1
        4
        7
        configurable bottom button
         */

        setButtonCell(NumberPadStyle.LayerCellStyle.style) {
            setOneButton(makeNumberButton("1"))
        }
        setButtonCell {
            setFourButton(makeNumberButton("4"))
        }
        setButtonCell {
            setSevenButton(makeNumberButton("7"))
        }
        setButtonCell {
            val left = makeLeftBottomButton()
            // The label comes from pending and the enabled state from changedFlag. A false flag
            // disables the button and blanks it; a later true only re-enables it, so the text
            // stays empty until pending emits again.
            vm.pending.subscribe { left.text = it }.addTo(disposables)
            vm.changedFlag.subscribe { enabled ->
                left.isEnabled = enabled
                if (!enabled) {
                    left.text = ""
                }
            }.addTo(disposables)
            setLeftBottomButton(left)
        }
    }

    open fun ViewManager.layoutCenterNumberButtons() {
        /*
        Layout:
        2
        5
        8
        0
         */

        setButtonCell(NumberPadStyle.LayerCellStyle.style) {
            setTwoButton(makeNumberButton("2"))
        }
        setButtonCell {
            setFiveButton(makeNumberButton("5"))
        }
        setButtonCell {
            setEightButton(makeNumberButton("8"))
        }
        setButtonCell {
            setZeroButton(makeNumberButton("0"))
        }
    }

    /**
     * Run by the minus and plus pickers' long-press actions set up in layoutInputArea.
     */
    fun onPlusPressed() {
        vm.incrementValue()
    }

    fun onMinusPressed() {
        vm.decrementValue()
    }

    /**
     * Builds a row of three parts, left to right: the minus picker with top padding, a column
     * holding the display field, and the plus picker with bottom padding.
     */
    fun ViewManager.layoutInputArea() {
        val row = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(row).flattenAllowed = true
        row.mergeStyle(null)

        val textFieldStyle = NumberPadStyle.TextField
        row.mergeStyle(textFieldStyle.inputAreaStyle)

        val minusCell = YogaLayout(ViewBuilder.getContext(row))
        getYogaNode(minusCell).flattenAllowed = true
        minusCell.mergeStyle(null)

        minusCell.applyPaddingTop()

        val minusButton = NumberPickerButton(ViewBuilder.getContext(minusCell))
        getYogaNode(minusButton).flattenAllowed = true
        minusButton.mergeStyle(null)
        minusButton.setIconicsText("{${getStringFromTheme(minusButton.context, R.attr.lg_icon_minus)}}")
        minusButton.mergeStyle(ButtonStyle.iconStyle)
        // Clearing the transformation method stops a button style from transforming the icon text,
        // such as making it all caps.
        minusButton.transformationMethod = null

        minusButton.mergeStyle(NumberPadStyle.MinusButton.style)

        minusButton.setLongPressAction {
            onMinusPressed()
        }
        ViewBuilder.addView(minusCell, minusButton)
        ViewBuilder.addView(row, minusCell)

        val textColumn = ColumnView(ViewBuilder.getContext(row))
        getYogaNode(textColumn).flattenAllowed = true
        textColumn.mergeStyle(null)

        // The field only displays text: focus is turned off, its text comes from the model stream
        // below, and it gets 10dp of native padding on the right.
        val textField = textColumn.addEditText(textFieldStyle.style)
        textField.mergeStyleWith {
            nativePadding = Rect(0, 0, DimensionUtils.dip(it, 10), 0)
        }
        textField.isFocusable = false

        // vm.text(context) yields the display string, and each emission is written into the field
        // through RxTextView.text until disposables is disposed.
        vm.text(textField.context)
            .subscribe(RxTextView.text(textField))
            .addTo(disposables)
        ViewBuilder.addView(row, textColumn)

        val plusCell = YogaLayout(ViewBuilder.getContext(row))
        getYogaNode(plusCell).flattenAllowed = true
        plusCell.mergeStyle(null)

        plusCell.applyPaddingBottom()

        val plusButton = NumberPickerButton(ViewBuilder.getContext(plusCell))
        getYogaNode(plusButton).flattenAllowed = true
        plusButton.mergeStyle(null)
        plusButton.setIconicsText("{${getStringFromTheme(plusButton.context, R.attr.lg_icon_plus)}}")
        plusButton.mergeStyle(ButtonStyle.iconStyle)
        plusButton.transformationMethod = null

        plusButton.mergeStyle(NumberPadStyle.PlusButton.style)

        plusButton.setLongPressAction {
            onPlusPressed()
        }
        ViewBuilder.addView(plusCell, plusButton)
        ViewBuilder.addView(row, plusCell)

        ViewBuilder.addView(this, row)
    }

    /**
     * Adds 3, 6, 9 and the configurable bottom-right button. That button takes its label from
     * vm.hint and its enabled state from vm.dirtyFlag, and its text is blanked while it is
     * disabled.
     */
    open fun ViewManager.layoutRightNumberButtons() {
        /*
        Layout:
        3
        6
        9
        configurable bottom button
         */

        setButtonCell(NumberPadStyle.LayerCellStyle.style) {
            setThreeButton(makeNumberButton("3"))
        }
        setButtonCell {
            setSixButton(makeNumberButton("6"))
        }
        setButtonCell {
            setNineButton(makeNumberButton("9"))
        }
        setButtonCell {
            val right = makeRightBottomButton()
            vm.hint.subscribe { right.text = it }.addTo(disposables)
            vm.dirtyFlag.subscribe { enabled ->
                right.isEnabled = enabled
                if (!enabled) {
                    right.text = ""
                }
            }.addTo(disposables)
            setRightBottomButton(right)
        }
    }

    /**
     * Adds two sibling columns to the receiving grid column. One holds the clear and delete cells
     * in the order set by useClearButton; the other holds the submit button.
     */
    open fun ViewManager.layoutRightControlButtons() {
        /*
        Layout:
        C or <-
        <- or C
        SUBMIT
         */
        val controlColumn = ColumnView(ViewBuilder.getContext(this))
        getYogaNode(controlColumn).flattenAllowed = true
        controlColumn.mergeStyle(null)

        if (useClearButton) {
            controlColumn.setButtonCell(NumberPadStyle.LayerCellStyle.style) {
                setClearButton(makeClearButton())
            }
            controlColumn.setButtonCell {
                setDeleteButton(makeDeleteButton())
            }
        } else {
            controlColumn.setButtonCell(NumberPadStyle.LayerCellStyle.style) {
                setDeleteButton(makeDeleteButton())
            }
            controlColumn.setButtonCell {
                setClearButton(makeClearButton())
            }
        }
        ViewBuilder.addView(this, controlColumn)

        val submitColumn = ColumnView(ViewBuilder.getContext(this))
        getYogaNode(submitColumn).flattenAllowed = true
        submitColumn.mergeStyle(null)
        submitColumn.setButtonCell {
            setSubmitButton(makeSubmitButton())
        }
        ViewBuilder.addView(this, submitColumn)
    }

    /**
     * Builds the grid row with four columns: left digits, center digits, right digits and the
     * control buttons. The control column uses rightStyle.
     */
    open fun ViewManager.layoutNumberPad() {
        val rule = NumberPadStyle.ButtonAreaStyle.style

        val row = RowContainer(ViewBuilder.getContext(this))
        getYogaNode(row).flattenAllowed = true

        row.mergeStyle(rule)

        row.setCol {
            layoutLeftNumberButtons()
        }

        row.setCol {
            layoutCenterNumberButtons()
        }

        row.setCol {
            layoutRightNumberButtons()
        }

        row.setCol(NumberPadStyle.LayerColStyle.rightStyle) {
            layoutRightControlButtons()
        }

        ViewBuilder.addView(this, row)
    }

    /**
     * If vm has not been set, the modal is closed and a blank View is returned, so no layout code
     * reads the uninitialized property.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        if (!::vm.isInitialized) {
            closeModal(this)
            return View(inflater.context)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each call disposes the subscriptions and sends onPadReleased before returning true.
     */
    override fun isCancelable(): Boolean {
        dismissWithResult()
        return true
    }

    /**
     * Called from the backdrop tap and from isCancelable. Reading an unset lateinit throws, so the
     * isInitialized check guards a fragment closed by onCreateView without a model. Disposing a
     * CompositeDisposable again does nothing, so this can run after a submit has already disposed
     * it.
     */
    fun dismissWithResult() {
        disposables.dispose()

        if (::vm.isInitialized) {
            callback?.onPadReleased(vm)
        }
    }
}
