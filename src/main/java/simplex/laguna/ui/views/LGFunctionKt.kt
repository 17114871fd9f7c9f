/*
 * Builds Yoga-laid-out Android views (labels, inputs, buttons, containers, pickers, multi-select
 * rows, dividers, headers) and attaches each to a ViewManager, returning the new view. Most
 * builders follow the same order: take the context from ViewBuilder.contextOf, construct the view,
 * allow its Yoga node to be flattened, apply or clear a style, run an optional init block, and
 * only then hand the view to ViewBuilder.addView. The label builders share one private helper and
 * differ only in how they nest styleOfAll calls around the caller's rule. A reactive helper
 * rebuilds a container's children on each emitted value, and a colour helper maps the sign of a
 * decimal to theme colours.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import java.math.BigDecimal
import java.math.RoundingMode
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.R
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.EditTextStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.select.DatePickerHost
import simplex.laguna.ui.views.select.DatePickerButtonComponent
import simplex.laguna.ui.views.select.DatePickerUI
import simplex.laguna.ui.views.select.DatePickerViewModel
import simplex.laguna.ui.views.select.DefaultMultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectButtonUI
import simplex.laguna.ui.views.select.MultiSelectCoordinator
import simplex.laguna.ui.views.select.MultiSelectHost
import simplex.laguna.ui.views.select.MultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerButtonUI
import simplex.laguna.ui.views.select.SelectionItem
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.ui.views.select.SingleSelectViewModel

// Creates a styled label without scroll bars and adds it to the manager.
private inline fun ViewManager.addTextView(rule : StyleRule?, init : TextView.() -> Unit = {}): TextView{
    val context = ViewBuilder.contextOf(this)
    val view: TextView = androidx.appcompat.widget.AppCompatTextView(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(rule)
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    // The init block runs after the style is set and before the view is attached, so text it sets
    // is in place when ViewBuilder.addView runs.
    view.init()
    ViewBuilder.addView(this, view)
    return view
}

/**
 * The style becomes styleOfAll(default, size5, styleOfAll(size8, rule)), so size8 and the caller's
 * rule are listed after size5 in the combined rule.
 */
fun addLabelXxs(manager: ViewManager, rule : StyleRule? = null): TextView{
    // Plain let rather than ?.let, so a null rule still runs the chain and styleOfAll receives
    // null as its last argument.
    return rule.let {
        styleOfAll(LabelStyle.size8, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it)
    }
}

/**
 * Same style chain as addLabelXxs; the string resource is set inside the init block, before
 * attachment.
 */
fun addLabelXxsRes(manager: ViewManager, @StringRes textRes : Int, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size8, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(textRes)
        }
    }
}

/**
 * Same style chain as addLabelXxs; a null text is passed straight to setText.
 */
fun addLabelXxsText(manager: ViewManager, text : CharSequence?, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size8, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(text)
        }
    }
}

/**
 * Size7 variant: the style becomes styleOfAll(default, size5, styleOfAll(size7, rule)).
 */
fun addLabelXsRes(manager: ViewManager, @StringRes textRes : Int, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size7, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(textRes)
        }
    }
}

/**
 * Size7 variant that sets a CharSequence instead of a resource.
 */
fun addLabelXsText(manager: ViewManager, text : CharSequence?, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size7, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(text)
        }
    }

}


/**
 * No size tier is added beyond size5, and rule has no default, so callers must pass it, possibly
 * as null.
 */
fun addLabelRes(manager: ViewManager, @StringRes textRes : Int, rule : StyleRule?): TextView{
    return rule.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(textRes)
        }
    }
}

/**
 * Text counterpart of addLabelRes, with the same two-level style and a required rule argument.
 */
fun addLabelText(manager: ViewManager, text : CharSequence?, rule : StyleRule?): TextView{
    return rule.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(text)
        }
    }

}

/**
 * Size9 variant with no text: the style becomes styleOfAll(default, size5, styleOfAll(size9,
 * rule)).
 */
fun addLabel3Xs(manager: ViewManager, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size9, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it)
    }

}


/**
 * Size9 variant with a resource; unlike addLabel3XsText its rule has no default value.
 */
fun addLabel3XsRes(manager: ViewManager, @StringRes textRes : Int, rule : StyleRule?): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size9, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(textRes)
        }
    }
}

/**
 * Size9 variant that sets a CharSequence.
 */
fun addLabel3XsText(manager: ViewManager, text : CharSequence?, rule : StyleRule? = null): TextView{
    return rule.let {
        styleOfAll(LabelStyle.size9, it)
    }.let {
        styleOfAll(LabelStyle.default, LabelStyle.size5, it)
    }.let {
        manager.addTextView(it) {
            setText(text)
        }
    }

}

/**
 * Unlike the labels, the style is first cleared with setStyle(null) and the composed rule is then
 * merged in with mergeStyleWith.
 */
fun addEditText(manager: ViewManager, rule : StyleRule?): EditText{
    val context = ViewBuilder.contextOf(manager)
    val text = EditText(context)
    text.getYogaNode().flattenAllowed = true
    text.setStyle(null)
    // Single-line mode is set before the style merge, so the merged rule is applied to an already
    // single-line field.
    text.setSingleLine(true)
    // The caller's rule is listed after textRule and mediumSizeRule; a null rule still reaches
    // styleOfAll.
    rule.let {
        styleOfAll(EditTextStyle.textRule, EditTextStyle.mediumSizeRule, it)
    }.let {
        text.mergeStyleWith(it)
    }
    ViewBuilder.addView(manager, text)
    return text
}

/**
 * The rule is handed to the LabeledDividerView component with a null title; the hosting
 * UiComponentView itself gets no style.
 */
fun addDivider(manager: ViewManager, rule: StyleRule? = null, init : UiComponentView.() -> Unit): UiComponentView{
    val context = ViewBuilder.contextOf(manager)
    val divider = UiComponentView(context, LabeledDividerView(null, rule))
    divider.getYogaNode().flattenAllowed = true
    divider.setStyle(null)
    // init runs on the host before it is attached, so callers can configure it before
    // ViewBuilder.addView.
    divider.init()
    ViewBuilder.addView(manager, divider)
    return divider
}

/**
 * Like addDivider but passes a title and a separate label rule to the component, and has no init
 * block.
 */
fun addLabelDivider(manager: ViewManager, title : CharSequence = "", rule: StyleRule? = null, labelRule: StyleRule? = null): UiComponentView{
    val context = ViewBuilder.contextOf(manager)
    val divider = UiComponentView(context, LabeledDividerView(title, rule, labelRule))
    divider.getYogaNode().flattenAllowed = true
    divider.setStyle(null)
    ViewBuilder.addView(manager, divider)
    return divider
}

/**
 * The rule is applied directly to the ColumnView, unlike the component-backed builders that pass
 * null to setStyle.
 */
fun addColumn(manager: ViewManager, rule: StyleRule? = null): YogaLayout{
    val context = ViewBuilder.contextOf(manager)
    val column = ColumnView(context)
    column.getYogaNode().flattenAllowed = true
    column.setStyle(rule)
    ViewBuilder.addView(manager, column)
    return column
}

/**
 * Row counterpart of addColumn, built on RowContainer.
 */
fun addRow(manager: ViewManager, rule: StyleRule? = null): YogaLayout{
    val context = ViewBuilder.contextOf(manager)
    val row = RowContainer(context)
    row.getYogaNode().flattenAllowed = true
    row.setStyle(rule)
    ViewBuilder.addView(manager, row)
    return row
}

/**
 * A plain YogaLayout with the caller's rule and no preset direction or size.
 */
fun addView(manager: ViewManager, rule: StyleRule?): YogaLayout{
    val context = ViewBuilder.contextOf(manager)
    val view = YogaLayout(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(rule)
    ViewBuilder.addView(manager, view)
    return view
}

/**
 * When rule is omitted the layout gets ViewStyle.fragmentContainer; passing null explicitly
 * applies no rule.
 */
fun addLayout(manager: ViewManager, rule : StyleRule? = ViewStyle.fragmentContainer) : FitSizeLayout{
    val context = ViewBuilder.contextOf(manager)
    val layout = FitSizeLayout(context)
    layout.getYogaNode().flattenAllowed = true
    layout.setStyle(rule)
    ViewBuilder.addView(manager, layout)
    return layout
}
fun addButton(manager: ViewManager, text : CharSequence?, rule: StyleRule?): Button{
    val context = ViewBuilder.contextOf(manager)
    val button = Button(context)
    button.getYogaNode().flattenAllowed = true
    button.setStyle(null)
    // Padding is zeroed after the style is cleared and before the button style is merged.
    button.setPadding(0, 0, 0, 0)
    // The caller's rule follows defaultButton and sizeMedium in the combined rule.
    styleOfAll(ButtonStyle.defaultButton,
        ButtonStyle.sizeMedium,
        rule).let {
        button.mergeStyleWith(it)
    }
    // Removing the transformation method shows the text as given instead of through the theme's
    // button transformation, such as all caps.
    button.transformationMethod = null
    button.setText(text)
    ViewBuilder.addView(manager, button)
    return button
}

/**
 * rule styles the presenter view; buttonStyle, key and listenerFactory go to the PickerButtonUI it
 * wraps.
 */
fun <T> addPicker(manager : ViewManager, vm : SingleSelectViewModel<T>, rule : StyleRule? = null, buttonStyle: StyleRule? = null,  key: String? = null, listenerFactory : ((Context) -> SingleSelectListener<T>)? = null, init :  PickerButtonPresenter<T>.() -> Unit): PickerButtonPresenter<T> {
    val context = ViewBuilder.contextOf(manager)
    val picker = PickerButtonPresenter(context, PickerButtonUI(vm, buttonStyle, key, listenerFactory))
    picker.getYogaNode().flattenAllowed = true
    picker.setStyle(rule)
    picker.init()
    ViewBuilder.addView(manager, picker)
    return picker
}

fun <T> addMultiSelect(manager : ViewManager, vm: MultiSelectViewModel<T>, rule: StyleRule? = null, applyTitle : String? = null, cancelTitle : String? = null,
listenerFactory : ((Context) -> MultiSelectListener<T>)? = null, init : MultiSelectHost<T>.() -> Unit): MultiSelectHost<T>{
    val context = ViewBuilder.contextOf(manager)
    // Without a factory a DefaultMultiSelectListener is made; in both cases the listener is
    // created once, with the builder's context, before the UI exists.
    val listener = (listenerFactory ?: { it: Context -> DefaultMultiSelectListener<T>(it) }).invoke(context)
    val ui = MultiSelectButtonUI(vm, rule, applyTitle, cancelTitle, listener)
    val host = MultiSelectHost(context, ui)
    host.getYogaNode().flattenAllowed = true
    // The rule is given to MultiSelectButtonUI, so the host view itself is left unstyled.
    host.setStyle(null)
    host.init()
    ViewBuilder.addView(manager, host)
    return host
}

/**
 * Builds one 50 dp tall row with a thin bottom border, items spaced apart across a row, and
 * registers a SelectionItem for the item in the coordinator as a side effect of building the view.
 */
fun <T> addMultiSelectItem(manager: ViewManager, vm : MultiSelectCoordinator<T>, item: T, itemIndex : Int, isSelected: Boolean, rule : StyleRule? = null, checkRule: StyleRule? = null, labelRule : StyleRule? = null) : YogaLayout{
    val context = ViewBuilder.contextOf(manager)
    val container = YogaLayout(context)
    container.getYogaNode().flattenAllowed = true
    container.setStyle(null)
    container.mergeStyle {
        setHeight(DimensionUtils.dpToPx(it, 50))
        BorderStyle.builder(it).apply {
            thinWidth()
            bottomEdge()
        }.let { border ->
            setBorder(border.build())
        }
        setFlexDirection(YogaFlexDirection.ROW)
        setAlignItems(YogaAlign.CENTER)
        setJustifyContent(YogaJustify.SPACE_BETWEEN)
    }

    // The SelectionItem carries the caller's index; nothing here checks that the index or item is
    // not already in vm.items.
    val selection = SelectionItem(itemIndex, item)
    // isSelected is emitted on the item's subject before the item is added to the coordinator, so
    // the value is there when the coordinator first sees it.
    selection.errorSubject.onNext(isSelected)
    vm.items.add(selection)
    // itemToString may return null; then no text is emitted and the checkbox has no title from
    // this call.
    val selectionTitle = vm.selectViewModel.itemToString(container.context, item)
    if (selectionTitle != null) {
        selection.textSubject.onNextOptional(selectionTitle)
    }

    // The three caller rules are forwarded to the checkbox, not to the row container, which keeps
    // only the fixed row style.
    val checkBox = CheckBoxView(ViewBuilder.contextOf(container),
        selection,
        true,
        null,
        null,
        null,
        null,
        rule,
        checkRule,
        labelRule)
    checkBox.getYogaNode().flattenAllowed = true
    checkBox.setStyle(null)
    // Flex grow lets the checkbox take the row's remaining width.
    checkBox.setFlexGrow()
    // The checkbox is attached to its row before the row is attached to the manager.
    ViewBuilder.addView(container, checkBox)
    ViewBuilder.addView(manager, container)
    return container
}

/**
 * Title, rule, label style and the required flag all go to FormLabel; the view itself gets no
 * style.
 */
fun addFormLabel(manager: ViewManager, title : String, rule: StyleRule?, labelStyle : StyleRule?, required : Boolean):  FormLabel{
    val context = ViewBuilder.contextOf(manager)
    val label = FormLabel(context, title, rule, labelStyle, required)
    label.getYogaNode().flattenAllowed = true
    label.setStyle(null)
    ViewBuilder.addView(manager, label)
    return label
}

/**
 * A 1 by 1 focusable view that requests focus, so focus goes to it when it is built.
 */
fun addFocusableEmptyView(manager: ViewManager): YogaLayout{
    val context = ViewBuilder.contextOf(manager)
    val view = YogaLayout(context)
    view.getYogaNode().flattenAllowed = true
    view.setStyle(null)
    view.mergeStyle {
        // Absolute positioning takes the view out of the flex flow, so it does not shift its
        // siblings.
        view.getYogaNode().setPositionType(YogaPositionType.ABSOLUTE)
        setWidth(1)
        setHeight(1)
    }
    view.isFocusable = true
    view.isFocusableInTouchMode = true
    view.requestFocus()
    ViewBuilder.addView(manager, view)
    return view
}

// Rebuilds the children on every emitted value; each build gets its own disposables,
// which are disposed before the next build.
fun <T>ViewGroup.bindDynamicLayout(vm : io.reactivex.Observable<T>,  init: ViewManager.(value : T, disposeBag : io.reactivex.disposables.CompositeDisposable) -> Unit): io.reactivex.disposables.CompositeDisposable{
    // The returned bag owns both the subscription and each build's bag, so disposing it ends the
    // subscription and the current build together.
    val disposeBag = io.reactivex.disposables.CompositeDisposable()
    var subDisposeBag: io.reactivex.disposables.CompositeDisposable? = null
    // Example: on value A the children are built with bag 1; on value B the children are removed,
    // bag 1 is disposed, and bag 2 is created for the new build.
    val subscription = vm.subscribe { value ->
        removeAllViews()
        subDisposeBag?.dispose()
        val newDisposeBag = io.reactivex.disposables.CompositeDisposable()
        subDisposeBag = newDisposeBag
        disposeBag.add(newDisposeBag)

        // The init lambda runs with a ViewManager made for this group by UiHost.ContainerFactory,
        // so builders it calls add views to this group.
        UiHost.ContainerFactory.create(this).init(value, newDisposeBag)
    }
    disposeBag.add(subscription)
    return disposeBag
}

/**
 * Positive values get lg_color_value_up, negative ones lg_color_value_down, and zero and null both
 * get lg_color_text.
 */
inline fun colorForDecimal(context: Context, value : BigDecimal?, decimals: Int?=null, rounding: RoundingMode? = null): Int{
    return pickColor(value,
        context.getColorFromTheme(R.attr.lg_color_value_up),
        context.getColorFromTheme(R.attr.lg_color_value_down),
        context.getColorFromTheme(R.attr.lg_color_text),
        context.getColorFromTheme(R.attr.lg_color_text),
        decimals,
        rounding)
}
/**
 * Returns a colour for the sign of value, optionally after rounding it to decimals places.
 */
inline fun pickColor(value : BigDecimal?, upColor : Int, downColor : Int, equalColor : Int, nullColor : Int, decimals: Int?, rounding: RoundingMode?): Int{

    if(value != null) {
        var actualValue = value
        if(decimals != null){
            // Rounding defaults to DOWN, which moves toward zero: with decimals 2, 0.004 becomes
            // 0.00 and -0.009 becomes -0.00, so both pick equalColor, while without decimals
            // -0.009 picks downColor.
            actualValue = actualValue.setScale(decimals, rounding ?: RoundingMode.DOWN)
        }
        // The comparison uses compareTo, so scale does not matter: 0.00 counts as equal to zero.
        if(actualValue > BigDecimal.ZERO){
            return upColor
        }else if(actualValue < BigDecimal.ZERO){
            return downColor
        }else{
            return equalColor
        }
    }else{
        return nullColor
    }

}

/**
 * Title and rule go to PanelHeader; the header view itself gets no style.
 */
fun addPanelHeader(manager: ViewManager, title : CharSequence?, rule : StyleRule?) : PanelHeader{
    val context = ViewBuilder.contextOf(manager)
    val header = PanelHeader(context, title, rule)
    header.getYogaNode().flattenAllowed = true
    header.setStyle(null)
    ViewBuilder.addView(manager, header)
    return header
}

/**
 * rule styles the host view; pickerRule and listenerFactory go to DatePickerUI.
 */
fun addDatePicker(manager: ViewManager,vm: DatePickerViewModel,  rule: StyleRule? = null, pickerRule: StyleRule? = null, listenerFactory : ((Context) -> DatePickerButtonComponent)? = null, init : DatePickerHost.()-> Unit) : DatePickerHost{
    val context = ViewBuilder.contextOf(manager)
    val host = DatePickerHost(context, DatePickerUI(vm, pickerRule, listenerFactory))
    host.getYogaNode().flattenAllowed = true
    host.setStyle(rule)
    // init runs before the host is attached, as in the other builders with an init block.
    host.init()
    ViewBuilder.addView(manager, host)
    return host
}

/** A checkable row for [item] of the multi-select [vm] (see [addMultiSelectItem]). */
fun <T> ViewManager.addSelectItem(vm: MultiSelectCoordinator<T>, item: T, itemIndex: Int, isSelected: Boolean): YogaLayout =
    addMultiSelectItem(this, vm, item, itemIndex, isSelected)

/** The same as [bindDynamicLayout]. */
fun <T> ViewGroup.lgDynamicLayout(vm: io.reactivex.Observable<T>, init: ViewManager.(value: T, disposeBag: io.reactivex.disposables.CompositeDisposable) -> Unit) =
    bindDynamicLayout(vm, init)

/** [addButton] on this manager. */
@JvmName("addButtonTo")
fun ViewManager.addButton(text: CharSequence?, rule: StyleRule?): Button = addButton(this, text, rule)

/** [addEditText] on this manager. */
@JvmName("addEditTextTo")
fun ViewManager.addEditText(rule: StyleRule?): EditText = addEditText(this, rule)
