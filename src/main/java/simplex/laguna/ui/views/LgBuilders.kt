@file:JvmName("LgBuilders")

package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.yoga.YogaFlexDirection
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.DividerStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider
import simplex.laguna.ui.utils.exclusiveOnClick
import androidx.fragment.app.Fragment
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.views.select.PickerButtonPresenter
import simplex.laguna.ui.views.select.PickerButtonUI
import simplex.laguna.ui.views.select.PickerFragment
import simplex.laguna.ui.views.select.SingleSelectViewModel
import com.facebook.yoga.YogaAlign
import simplex.laguna.ui.containers.yogaNode as YogaNode
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.views.select.SingleSelectListener
import simplex.laguna.core.rx.onNextOptional
import androidx.appcompat.widget.SwitchCompat
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.views.select.DatePickerButtonComponent
import simplex.laguna.ui.views.select.DatePickerHost
import simplex.laguna.ui.views.select.DatePickerUI
import simplex.laguna.ui.views.select.DatePickerViewModel
import simplex.laguna.ui.style.styles.ViewStyle
import com.facebook.yoga.YogaJustify
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.views.select.MultiSelectHost
import simplex.laguna.ui.views.select.MultiSelectListener
import simplex.laguna.ui.views.select.MultiSelectViewModel

// The lg* builders: each makes its view with the parent's context, lets it take part in the
// parent's Yoga layout, sets its rule, runs init on it and then adds it to the parent.

internal fun <T : View> ViewManager.lgBuild(view: T, rule: StyleRule?, init: T.() -> Unit): T {
    view.getYogaNode().flattenAllowed = true
    view.setStyle(rule)
    view.init()
    return ViewBuilder.addView(this, view)
}

internal fun ViewManager.lgLabelView(rule: StyleRule?): TextView {
    val view = AppCompatTextView(ViewBuilder.getContext(this))
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false
    return view.also { it.setStyle(rule) }
}

/** A plain container laid out by Yoga (column direction unless its rule says otherwise). */
fun ViewManager.lgView(rule: StyleRule? = null, init: YogaLayout.() -> Unit = {}): YogaLayout =
    lgBuild(YogaLayout(ViewBuilder.getContext(this)), rule, init)

/** A view made by [factory] with the parent's context. */
fun <T : View> ViewManager.lgView(factory: (Context) -> T, init: T.() -> Unit = {}): T =
    lgBuild(factory(ViewBuilder.getContext(this)), null, init)

fun ViewManager.lgYogaLayout(rule: StyleRule? = null, init: YogaLayout.() -> Unit = {}): YogaLayout =
    lgView(rule, init)

/** A view made by [factory] with the parent's context. */
fun <T : View> ViewManager.lgAdd(factory: (Context) -> T, init: T.() -> Unit = {}): T =
    lgView(factory, init)

/** A host view for [ui]: the provider builds its views into it. */
fun <T : ViewProvider<in BaseLGView>> ViewManager.lgAdd(ui: T, init: UiHostView<T>.() -> Unit = {}): UiHostView<T> =
    lgBuild(UiHostView(ViewBuilder.getContext(this), ui), null, init)

/** A container that lays its children out left to right. */
fun ViewManager.lgRow(rule: StyleRule? = null, init: RowContainer.() -> Unit = {}): RowContainer =
    lgBuild(RowContainer(ViewBuilder.getContext(this)), rule, init)

/** [lgRow] whose view is first set up by [setup], then filled by [init]. */
fun ViewManager.lgRow(setup: RowContainer.() -> Unit, init: RowContainer.() -> Unit): RowContainer =
    lgRow(null) { setup(); init() }

/** A container that lays its children out top to bottom. */
fun ViewManager.lgColumn(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView =
    lgBuild(ColumnView(ViewBuilder.getContext(this)), rule, init)

fun ViewManager.lgCol(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView =
    lgColumn(rule, init)

/** [lgCol] whose view is first set up by [setup], then filled by [init]. */
fun ViewManager.lgCol(setup: ColumnView.() -> Unit, init: ColumnView.() -> Unit): ColumnView =
    lgColumn(null) { setup(); init() }

/** Empty space that takes what is left along the parent's main axis. */
fun ViewManager.lgSpacer(style: StyleRule? = null): YogaLayout =
    lgView(styleOfAll(StyleRule { flexGrow = 1f }, style))

/** A tappable container; [onClick] runs through the shared exclusive executor. */
fun ViewManager.lgTouchableView(rule: StyleRule? = null, onClick: (() -> Unit)? = null,
                                       init: TouchableView.() -> Unit = {}): TouchableView =
    lgBuild(TouchableView(ViewBuilder.getContext(this)), rule) {
        if (onClick != null) exclusiveOnClick { onClick() }
        init()
    }

/** A label in the base label style with [rule] over it. */
fun ViewManager.lgLabel(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgBuild(lgLabelView(null), styleOfAll(LabelStyle.default, LabelStyle.size5, rule), init)

fun ViewManager.lgLabel(text: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { setText(text); init() }

fun ViewManager.lgLabel(@StringRes textRes: Int, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { setText(textRes); init() }

/** A label in the extra-extra-small text size. */
fun ViewManager.lgLabelXXS(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(styleOfAll(LabelStyle.size8, rule), init)

/** A text view with [style] as its only rule. */
fun ViewManager.lgTextView(style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgBuild(lgLabelView(null), style, init)

/** A label with the text of [textRes]. */
fun ViewManager.lgText(@StringRes textRes: Int, init: TextView.() -> Unit = {}): TextView =
    lgLabel(textRes, null, init)

fun ViewManager.lgText(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    lgLabel(text, null, init)

/** A label with the text of [textRes] in [rule] over the base label style. */
fun ViewManager.lgStyledText(@StringRes textRes: Int, rule: StyleRule?, init: TextView.() -> Unit = {}): TextView =
    lgLabel(textRes, rule, init)

fun ViewManager.lgTextLabel(text: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(text, rule, init)

/** A button in the default medium button style with [rule] over it. */
fun ViewManager.lgButton(rule: StyleRule? = null, init: Button.() -> Unit = {}): Button {
    val button = Button(ViewBuilder.getContext(this))
    // Cleared so the platform's padding and all-caps don't change the styled text.
    button.setPadding(0, 0, 0, 0)
    button.transformationMethod = null
    return lgBuild(button, styleOfAll(ButtonStyle.defaultButton, ButtonStyle.sizeMedium, rule), init)
}

fun ViewManager.lgButton(text: CharSequence?, rule: StyleRule? = null, init: Button.() -> Unit = {}): Button =
    lgButton(rule) { setText(text); init() }

fun ViewManager.columnView(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView = lgColumn(rule, init)

fun ViewManager.rowContainer(rule: StyleRule? = null, init: RowContainer.() -> Unit = {}): RowContainer = lgRow(rule, init)

/** A root that runs the Yoga layout of its children within the bounds it is given. */
fun ViewManager.lgFrame(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout =
    lgBuild(FitSizeLayout(ViewBuilder.getContext(this)), rule, init)

/** A vertically scrolling container. */
fun ViewManager.lgScrollView(rule: StyleRule? = null, init: ObservableScrollView.() -> Unit = {}): ObservableScrollView =
    lgBuild(ObservableScrollView(ViewBuilder.getContext(this)), rule, init)

/** [lgFrame] under the names fragment layouts use for their root. */
fun ViewManager.lgDoLayout(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout = lgFrame(rule, init)
fun ViewManager.lgLayout(rule: StyleRule? = null, init: FitSizeLayout.() -> Unit = {}): FitSizeLayout = lgFrame(rule, init)

/** A pull-to-refresh container. */
fun ViewManager.lgSwipeRefreshLayout(rule: StyleRule? = null, init: SwipeRefreshLayout.() -> Unit = {}): SwipeRefreshLayout =
    lgBuild(SwipeRefreshLayout(ViewBuilder.getContext(this)), rule, init)

/** A label showing a message in the base label style. */
fun ViewManager.lgMessage(message: CharSequence?, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(message, rule, init)

fun ViewManager.lgSpace(style: StyleRule? = null): YogaLayout = lgSpacer(style)

/** A label showing the icon [iconName] of the icon font. */
fun ViewManager.lgIcon(iconName: String, rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView =
    lgLabel(rule) { init(); setIconicsText("{$iconName}") }

/** A label (see [lgLabel]). */
fun ViewManager.label(rule: StyleRule? = null, init: TextView.() -> Unit = {}): TextView = lgLabel(rule, init)

/** A divider line in the divider style with [style] over it. */
fun ViewManager.addSeparator(style: StyleRule? = null): YogaLayout = lgView(styleOfAll(DividerStyle.noTitleStyle, style))

// The builders above under the shorter names some layouts use.
fun ViewManager.row(rule: StyleRule? = null, init: RowContainer.() -> Unit = {}): RowContainer = lgRow(rule, init)
fun ViewManager.column(rule: StyleRule? = null, init: ColumnView.() -> Unit = {}): ColumnView = lgColumn(rule, init)
fun ViewManager.textView(style: StyleRule? = null, init: TextView.() -> Unit = {}): TextView = lgTextView(style, init)
fun ViewManager.separator(style: StyleRule? = null): YogaLayout = addSeparator(style)
fun ViewManager.scrollView(rule: StyleRule? = null, init: ObservableScrollView.() -> Unit = {}): ObservableScrollView = lgScrollView(rule, init)
fun ViewManager.observableScrollView(rule: StyleRule? = null, init: ObservableScrollView.() -> Unit = {}): ObservableScrollView = lgScrollView(rule, init)

/** A frame with touch feedback drawn over its children (see [MaskedFrameLayout]). */
fun ViewManager.maskedFrame(rule: StyleRule? = null, init: MaskedFrameLayout.() -> Unit = {}): MaskedFrameLayout =
    lgBuild(MaskedFrameLayout(ViewBuilder.getContext(this)), rule, init)

/** Adds a divider line with [rule] to this parent; see [addDivider]. */
fun ViewManager.addDivider(rule: StyleRule?, init: UiComponentView.() -> Unit): UiComponentView =
    addDivider(this, rule, init)

// Builder names the order screens use.

/** A separator between form sections (see [addSeparator]). */
fun ViewManager.addFormSeparator(style: StyleRule? = null): YogaLayout = addSeparator(style)

// Label builders for headers, row titles and and subtitles.

/** A section header label in [rule] (bold large text by default). */
fun ViewManager.lgHeader(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, rule ?: LabelStyle.size4Bold)

/** A row title label at its text's width (the row's value takes the rest). */
fun ViewManager.lgTitle(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, styleOfAll(rule))

/** A smaller, lighter label above a value. */
fun ViewManager.lgSubtitle(@StringRes textRes: Int, rule: StyleRule? = null): TextView =
    addLabelRes(this, textRes, styleOfAll(LabelStyle.size6, LabelStyle.light, rule))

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

/** Rebuilds the children from each value of [source] (see [bindDynamicLayout]). */
fun <T> ViewGroup.lifted(source: Observable<T>, init: ViewManager.(T, CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source, init)

/** A label showing the string [textRes] (see [lgLabel]). */
fun ViewManager.addViewText(@StringRes textRes: Int): TextView = lgLabel(textRes)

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

/** The label shown before a switch in a form row (see [labelRes]). */
fun ViewManager.addSwitchLabel(@StringRes textRes: Int): TextView = labelRes(textRes)

/** The model of a link button: its text, its url (kept as the hint) and whether it is underlined. */
typealias LinkButtonModel = UnderlineTextModel

val UnderlineTextModel.underlined: io.reactivex.subjects.BehaviorSubject<Boolean> get() = isUnderLine

/** The url opened on tap; the link button reads it from the hint. */
val UnderlineTextModel.url: OptionalTextInput get() = OptionalTextInput(hintSubject)

val UnderlineTextModel.text: OptionalTextInput get() = OptionalTextInput(textSubject)

/** Feeds a text, possibly null, into an optional string subject. */
class OptionalTextInput(private val subject: io.reactivex.subjects.BehaviorSubject<simplex.laguna.core.rx.RxOptional<String>>) {
    fun onNext(value: String?) = subject.onNextOptional(value)
}

// The row, radio image and its model under the names the margin balance summary config screen
// imports: a row container, an image container and the image resource it shows.

typealias FlexView = RowContainer
typealias RadioButtonView = ImageViewContainer
typealias RadioButtonViewModel = ImageResourceModel

/** A form picker row for [vm] (the stock balance filter's account type picker). */
fun <T> android.view.ViewManager.layoutFormPickerSimple(
        vm: simplex.laguna.ui.views.select.SingleSelectViewModel<T>,
        createButton: ((android.content.Context) -> simplex.laguna.ui.views.select.PickerButtonComponent<T>)? = null,
        init: simplex.laguna.ui.views.select.PickerButtonPresenter<T>.() -> Unit = {}
): simplex.laguna.ui.views.select.PickerButtonPresenter<T> = addSingleSelectPicker(vm, createButton, init)

/** Hosts the component [ui] here; [init] runs on its host view. */
fun <T : simplex.laguna.ui.util.ViewProvider<in simplex.laguna.ui.common.BaseLGView>> android.view.ViewManager.lgComponent(
        ui: T, init: simplex.laguna.ui.common.UiHostView<T>.() -> Unit = {}): simplex.laguna.ui.common.UiHostView<T> {
    val view = simplex.laguna.ui.common.UiHostView(simplex.laguna.ui.util.ViewBuilder.getContext(this), ui)
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.init()
    simplex.laguna.ui.util.ViewBuilder.addView(this, view)
    return view
}

// Builders under the names the stock order entry screens import.

/** A label showing the string [textRes]. */
fun ViewManager.label(@StringRes textRes: Int): TextView = lgLabel(textRes)

/** A number with the unit text [unit] at its right; [init] runs on the built view. */
fun ViewManager.unitLabel(unit: CharSequence?, init: NumberUnitLabelView.() -> Unit = {}): NumberUnitLabelView {
    val view = NumberUnitLabelView(ViewBuilder.getContext(this), NumberUnitLabelUI(unit))
    view.getYogaNode().flattenAllowed = true
    ViewBuilder.addView(this, view)
    view.init()
    return view
}

/** An on/off switch in the default switch style; [init] runs on it before it is added. */
fun ViewManager.switch(init: SwitchCompat.() -> Unit = {}): SwitchCompat {
    val switchView = SwitchCompat(ViewBuilder.getContext(this))
    switchView.getYogaNode().flattenAllowed = true
    switchView.applyStyle(null)
    switchView.setChecked(false)
    switchView.setStyle(styleOfAll(SwitchStyle.defaultRule))
    switchView.init()
    ViewBuilder.addView(this, switchView)
    return switchView
}

/** A date picker button for [vm], built by [buttonFactory]; [init] runs on its host view. */
fun ViewManager.datePicker(
        vm: DatePickerViewModel,
        buttonFactory: ((Context) -> DatePickerButtonComponent)? = null,
        init: DatePickerHost.() -> Unit = {}
): DatePickerHost {
    val view = DatePickerHost(ViewBuilder.getContext(this), DatePickerUI(vm, null, buttonFactory))
    view.getYogaNode().flattenAllowed = true
    ViewBuilder.addView(this, view)
    view.init()
    return view
}

/** [addFocusableEmptyView] under the name some screens call. */
fun focusableEmptyView(manager: ViewManager) = addFocusableEmptyView(manager)

/** A picker button for [vm] drawn by [buttonFactory] (see [addPicker]). */
fun <T> ViewManager.singleSelectPicker(
    vm: simplex.laguna.ui.views.select.SingleSelectViewModel<T>,
    buttonFactory: (android.content.Context) -> simplex.laguna.ui.views.select.SingleSelectListener<T>,
    init: simplex.laguna.ui.views.select.PickerButtonPresenter<T>.() -> Unit
) = addPicker(this, vm, listenerFactory = buttonFactory, init = init)

/** Opens [pickerClass] over [fragment] when the button is tapped (see [PickerButtonPresenter.showPicker]). */
fun <T> simplex.laguna.ui.views.select.PickerButtonPresenter<T>.bindSingleSelectFragment(
    fragment: androidx.fragment.app.Fragment,
    requestCode: Int,
    pickerClass: Class<out simplex.laguna.ui.views.select.PickerFragment<*>>
) = showPicker(fragment, requestCode, pickerClass)

/** A multi-select button for [vm] drawn by [buttonFactory] (see [addMultiSelect]). */
fun <T> ViewManager.multiSelectButton(
    vm: simplex.laguna.ui.views.select.MultiSelectViewModel<T>,
    buttonFactory: (android.content.Context) -> simplex.laguna.ui.views.select.MultiSelectListener<T>,
    init: simplex.laguna.ui.views.select.MultiSelectHost<T>.() -> Unit
) = addMultiSelect(this, vm, listenerFactory = buttonFactory, init = init)

/** Opens [pickerClass] over [fragment] with [extras] (see [MultiSelectHost.show]). */
fun <T> simplex.laguna.ui.views.select.MultiSelectHost<T>.bindMultiSelectFragment(
    fragment: androidx.fragment.app.Fragment,
    requestCode: Int,
    pickerClass: Class<out simplex.laguna.ui.views.select.MultiSelectFragment<*>>,
    extras: Map<String, Any>? = null
) = show(fragment, requestCode, pickerClass, extras)

/** A label showing the string [textRes] (see [lgLabel]). */
fun ViewManager.labelRes(@androidx.annotation.StringRes textRes: Int): android.widget.TextView = lgLabel(textRes)

typealias TouchableLayout = TouchableView
typealias ImageResourceView = ImageViewContainer
typealias ComponentHostView<T> = simplex.laguna.ui.common.UiHostView<T>

/** The count to show (see [CountNumberViewModel.input]). */
val CountNumberViewModel.subject get() = input

/** The count as shown while it counts up to [CountNumberViewModel.input] (see [CountNumberViewModel.output]). */
val CountNumberViewModel.displayValue get() = output

/** A one-line text field, built by [init] and added to this parent. */
fun ViewManager.plainText(init: android.widget.EditText.() -> Unit = {}): android.widget.EditText {
    val view = android.widget.EditText(simplex.laguna.ui.util.ViewBuilder.getContext(this))
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.init()
    return simplex.laguna.ui.util.ViewBuilder.addView(this, view)
}

/** A button showing [text] as written, styled by the base button rule and [rule]. */
fun ViewManager.plainButton(text: String, rule: simplex.laguna.ui.style.StyleRule?, init: android.widget.Button.() -> Unit = {}): android.widget.Button {
    val view = android.widget.Button(simplex.laguna.ui.util.ViewBuilder.getContext(this))
    simplex.laguna.ui.containers.getYogaNode(view).flattenAllowed = true
    view.setPadding(0, 0, 0, 0)
    simplex.laguna.ui.style.setStyleRule(view, simplex.laguna.ui.style.styleOfAll(simplex.laguna.ui.style.styles.ButtonStyle.sizeMedium, rule))
    view.transformationMethod = null
    view.text = text
    view.init()
    return simplex.laguna.ui.util.ViewBuilder.addView(this, view)
}

/**
 * A picker of [items]; with [nullable] its first entry is "none" (a null value, see
 * [EnumSelectViewModel]'s placeholder). [emptyResourceId] names that entry on the screens that pass
 * it; the picker's labels come from the values themselves.
 */
fun <T : Enum<T>> EnumSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyResourceId: Int, nullable: Boolean): EnumSelectViewModel<T> =
    EnumSelectViewModel(items, withPlaceholder = nullable)

typealias ComponentView<T> = simplex.laguna.ui.common.UiHostView<T>

/** The title label of a form row. */
fun ViewManager.lgFormTitle(@androidx.annotation.StringRes textRes: Int): android.widget.TextView =
    lgLabel(textRes, simplex.laguna.ui.style.styleOfAll(simplex.laguna.ui.style.styles.LabelStyle.size7, simplex.laguna.ui.style.styles.LabelStyle.default))

/** A multi-select of [items]; [emptyTextId] names the empty selection on the screens that pass it. */
fun <T : Enum<T>> EnumMultiSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyTextId: Int): EnumMultiSelectViewModel<T> =
    EnumMultiSelectViewModel(items, null)

/** A picker of [items]; with [allowEmpty] its first entry is "none" (see [EnumSelectViewModel]'s placeholder). */
fun <T : Enum<T>> EnumSelectViewModel(items: Array<T>, @androidx.annotation.StringRes emptyTextId: Int?, allowEmpty: Boolean): EnumSelectViewModel<T> =
    EnumSelectViewModel(items, withPlaceholder = allowEmpty)

/** The label interface under the name some items implement. */
typealias LabelFormattable = LabelFormatter

/** An empty block in [style], e.g. a band between two sections. */
fun ViewManager.addSpacer(style: StyleRule? = null): YogaLayout = lgSpacer(style)

/** A loading indicator built from [ui]. */
fun ViewManager.loadingView(ui: LoadingViewUI, init: LoadingView.() -> Unit = {}): LoadingView =
    lgView({ LoadingView(it, ui) }, init)

// Builders the order correction screens call on their parent view.

/** [addLayout] with this view as the parent. */
fun ViewManager.addLayout(rule: StyleRule? = ViewStyle.fragmentContainer): FitSizeLayout = addLayout(this, rule)

/** A divider line with [style] added at this point of the parent (see [separator]). */
fun ViewManager.setDivider(style: StyleRule? = null) = separator(style)

/** The row that holds a list's column headers (a [RowContainer]). */
typealias ListHeaderContainer = RowContainer

/** A box that holds one icon centred in it, such as a help icon's tap area. */
open class IconContainerView(ctx: Context) : YogaLayout(ctx) {
    init {
        yogaNode.flattenAllowed = true
        yogaNode.setJustifyContent(YogaJustify.CENTER)
        yogaNode.setAlignItems(YogaAlign.CENTER)
    }
}

/**
 * Builds this view's children again from each value [source] emits (see [bindDynamicLayout]); the
 * bag handed to [init] ends when the next value rebuilds them.
 */
fun <T> ViewGroup.bindChildren(source: Observable<T>, init: ViewManager.(value: T, disposeBag: CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source, init)

/** A plain line view styled by [rule] (its height and colour), added to this manager. */
fun ViewManager.divider(rule: StyleRule?): View {
    val line = View(ViewBuilder.getContext(this))
    line.getYogaNode().flattenAllowed = true
    line.setStyle(rule)
    ViewBuilder.addView(this, line)
    return line
}

/** A multi-select button for [vm] drawn by [ui] and set up by [init] (see [addMultiSelect]). */
fun <T> ViewManager.addMultiSelect(
    vm: MultiSelectViewModel<T>,
    ui: (Context) -> MultiSelectListener<T>,
    init: (MultiSelectHost<T>) -> Unit
): MultiSelectHost<T> = addMultiSelect(this, vm, listenerFactory = ui, init = init)

/**
 * A picker button for [vm] (a selection that may be empty) drawn by [style] and set up by [init]
 * (see [addPicker]). The button and the set-up see the values as non-null: an empty selection is
 * shown by the button's own empty text.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> ViewManager.addBindingRow(
    vm: SingleSelectViewModel<T?>,
    style: (Context) -> SingleSelectListener<T>,
    init: (PickerButtonPresenter<T>) -> Unit
): PickerButtonPresenter<T?> = addPicker(
    this, vm,
    listenerFactory = { style(it) as SingleSelectListener<T?> },
    init = { init(this as PickerButtonPresenter<T>) }
)
