/*
 * Builds form widgets as ViewManager extensions on Yoga layouts. Each one creates its views,
 * styles them and fills child containers, then attaches the outer container to the receiver
 * through ViewBuilder.addView. The stock select field and the header condition button bind RxJava
 * streams to view properties and return a CompositeDisposable; the caller must dispose it to end
 * those bindings. In both, one optional value drives a presence flag (through the predicate
 * classes) and a label's text. Tapping either one opens a modal through the fragment's router and
 * passes modalId. The picker button factories return views that are not yet attached to any
 * parent.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaFlexDirection
import com.facebook.yoga.YogaJustify
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.dto.ProjectSearchConditionDto
import jp.ne.alravel.varadero.extensions.applySingleLine
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.extensions.rx.symbolName
import jp.ne.alravel.varadero.view.components.modal.showSemiModal
import jp.ne.alravel.varadero.view.layout.sp.dialogs.simplestocksearch.StockKeywordSearchType
import jp.ne.alravel.varadero.view.style.VNViewStyle
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.combineGuarded
import simplex.laguna.core.rx.mapDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dp
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.extensions.ModalPresentationStyle
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setAutoResizeEnable
import simplex.laguna.ui.extensions.setFlexMultiLineConfig
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.rx.boolColor
import simplex.laguna.ui.rx.textWithLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.SwitchStyle
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.select.DefaultDatePickerButton
import simplex.laguna.ui.views.select.DefaultTouchableHighlightPickerButton
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/**
 * When isOn is true, the shadow has a 4dp blur, is shifted 1dp right and 0 down, and uses the
 * theme's narrow-down-on background color. Otherwise a zero radius removes the shadow layer. The
 * header condition button calls this on every on/off emission.
 */
fun TextView.applyIsOnShadowLayer(isOn:Boolean){
    if (isOn) {
        setShadowLayer(
            dp(this.context, 4).toFloat(),
            dp(this.context, 1).toFloat(),
            0f,
            context.getColorFromTheme(R.attr.lg_color_sort_narrow_down_on_background)
        )
    } else {
        setShadowLayer(0f, 0f, 0f, 0)
    }
}

/**
 * Builds a medium date picker button with a down-arrow dropdown icon. It is returned unattached,
 * so the caller must add it to a parent.
 */
fun createDatePickerButton(context:Context): DefaultDatePickerButton {
    val view = DefaultDatePickerButton(
        context,
        FormPickerButtonStyle.Medium.container,
        labelStyle = FormPickerButtonStyle.Medium.titleLabel,
        iconStyle = FormPickerButtonStyle.Medium.icon
    )
    view.dropdownIcon.setIconicsText("{ion-ios-arrow-down}")
    return view
}

/**
 * Medium touchable picker for values of type T, styled like the date picker; it differs from
 * createSmallPickerButton only in using the Medium style set.
 */
fun <T> createMediumTouchablePickerButton(context:Context): DefaultTouchableHighlightPickerButton<T> {
    val view = DefaultTouchableHighlightPickerButton<T>(
        context,
        FormPickerButtonStyle.Medium.container,
        labelStyle = FormPickerButtonStyle.Medium.titleLabel,
        iconStyle = FormPickerButtonStyle.Medium.icon
    )
    view.dropdownIcon.setIconicsText("{ion-ios-arrow-down}")
    return view
}

/**
 * Small variant; all three factories set the same arrow icon string after construction.
 */
fun <T> createSmallPickerButton(context:Context): DefaultTouchableHighlightPickerButton<T> {
    val view = DefaultTouchableHighlightPickerButton<T>(
        context,
        FormPickerButtonStyle.Small.container,
        labelStyle = FormPickerButtonStyle.Small.titleLabel,
        iconStyle = FormPickerButtonStyle.Small.icon
    )
    view.dropdownIcon.setIconicsText("{ion-ios-arrow-down}")
    return view
}

/**
 * Lays out a row holding a 120dp title and a bordered box. The box contains a search icon, the
 * chosen stock's symbol name or a placeholder, and a clear button. The stock subject is both read
 * and written: clearing pushes an empty value, and tapping the box opens a modal that receives
 * modalId as its callback id. Every binding goes into the returned CompositeDisposable.
 */
fun ViewManager.layoutFormStockSelect(
    fragment:LGFragment,
    stock: BehaviorSubject<RxOptional<Stock>>,
    modalId: String): Disposable {
    val disposable = CompositeDisposable()

    val group: ViewGroup = YogaLayout(ViewBuilder.getContext(this))
    group.yogaNode.flattenAllowed = true
    group.applyStyle(null)
    group.mergeStyle {
        setFlexDirection(YogaFlexDirection.ROW)
        applyRule(FormComponentStyle.container, it)
    }

    val title = group.context.getString(R.string.component_form_stock_select_title)

    val titleLabel = AppCompatTextView(ViewBuilder.getContext(group))
    titleLabel.yogaNode.flattenAllowed = true
    titleLabel.applyStyle(
        styleOfAll(LabelStyle.common, LabelStyle.size5, styleOfAll(LabelStyle.size7Bold, null))
    )
    titleLabel.isHorizontalScrollBarEnabled = false
    titleLabel.isVerticalScrollBarEnabled = false
    titleLabel.setText(title)
    titleLabel.mergeStyle {
        setWidth(dp(it, 120))
        setGravity(Gravity.CENTER_VERTICAL)
    }
    ViewBuilder.addView(group, titleLabel)

    val frame = MaskedFrameLayout(ViewBuilder.getContext(group))
    frame.yogaNode.flattenAllowed = true
    frame.applyStyle(null)
    // Grow 1 with basis 0 gives the box whatever width the row has left after the 120dp title,
    // whatever its content. The box is 40dp high with 4dp rounded corners.
    frame.mergeStyle {
        setFlexGrow(1f)
        setFlexBasis(0f)
        setHeight(dp(it, 40))
        setCornerRadius(dp(it, 4).toFloat())
        setBorder(BorderStyle.builder(it).build())
        setFlexDirection(YogaFlexDirection.ROW)
        setAlignItems(YogaAlign.CENTER)
    }

    //icon
    val icon = VaraderoFontIcons.Icon.VR_SEARCH.name

    val iconLabel = AppCompatTextView(ViewBuilder.getContext(frame))
    iconLabel.yogaNode.flattenAllowed = true
    iconLabel.applyStyle(styleOfAll(LabelStyle.common, LabelStyle.size5, null))
    iconLabel.isHorizontalScrollBarEnabled = false
    iconLabel.isVerticalScrollBarEnabled = false
    iconLabel.mergeStyle {
        setMarginHorizontal(dp(it, 8))
        setColorAttr(R.attr.lg_color_primary)
    }
    ViewBuilder.addView(frame, iconLabel)
    iconLabel.setIconicsText("{${icon}}")

    // Each subscriber below runs its own copy of this map. Because stock is a BehaviorSubject,
    // each one receives the current value at once, so the text color and clear button start in
    // step with the subject.
    val hasStock = stock.map(StockPresentPredicate.predicate)

    //text
    val textLabel = AppCompatTextView(ViewBuilder.getContext(frame))
    textLabel.yogaNode.flattenAllowed = true
    textLabel.applyStyle(
        styleOfAll(LabelStyle.common, LabelStyle.size5, styleOfAll(LabelStyle.size8, null))
    )
    textLabel.isHorizontalScrollBarEnabled = false
    textLabel.isVerticalScrollBarEnabled = false
    // Grow with basis 0 lets the text fill the space between the icon and the clear button; the
    // 4dp right margin keeps it off that button.
    textLabel.mergeStyle {
        setFlexGrow(1f)
        setFlexBasis(0f)
        setMarginRight(dp(it, 4))
    }
    textLabel.setAutoResizeEnable(true)

    // Shows the symbol name; the placeholder resource string is passed to mapDefault for when no
    // stock is chosen.
    stock.symbolName()
        .mapDefault(textLabel.context.getString(R.string.simple_stock_search_place_holder_button))
        .subscribe(textLabel.textWithLayout())
        .addTo(disposable)

    // Picks the text color from hasStock, choosing between the normal and light text theme colors.
    hasStock.boolColor(
        textLabel.context.getColorFromTheme(R.attr.lg_color_text),
        textLabel.context.getColorFromTheme(R.attr.lg_color_text_light)
    ).subscribe(RxTextView.color(textLabel))
        .addTo(disposable)
    ViewBuilder.addView(frame, textLabel)

    //clear button
    val clearButton = ImageViewContainer(
        ViewBuilder.getContext(frame),
        ImageResourceModel(),
        ImageView.ScaleType.FIT_CENTER
    )
    clearButton.yogaNode.flattenAllowed = true
    clearButton.applyStyle(null)
    clearButton.mergeStyle {
        setPaddingHorizontal(dp(it, 8))
    }
    // The clear icon is set only once here; its visibility is bound to hasStock just below.
    clearButton.vm.imageResource.onNextOptional(R.drawable.ic_text_clear)

    hasStock.subscribe(clearButton.yogaVisibility())
        .addTo(disposable)

    // Pushing an empty optional flows back through hasStock and symbolName, so the label, its
    // color and this button's visibility all update from that one emission. This function only
    // ever writes an empty value to the subject.
    clearButton.exclusiveOnClick {
        stock.onNextOptional(null)
    }
    ViewBuilder.addView(frame, clearButton)

    // The modal receives the Default search type and modalId under the callback key. When the
    // fragment has no router, the ?. call makes the tap do nothing.
    frame.exclusiveOnClick {
        fragment.getRouter()?.showModal(
            path = "modal/simple_stock_search",
            param = mapOf(
                "searchType" to StockKeywordSearchType.Default,
                "modalEventAware:callbackId" to modalId
            ),
            modalPresentationStyle = ModalPresentationStyle.OVER_FULL_SCREEN
        )
    }
    // The box joins the row only after its children and bindings are set up, and the row joins the
    // receiver last.
    ViewBuilder.addView(group, frame)
    ViewBuilder.addView(this, group)

    return disposable
}

/**
 * Builds a header strip with a bottom border and up to two columns, filled by leftContent and then
 * rightContent. If neither is given, an empty strip is still added.
 */
fun ViewManager.layoutHeaderConditionArea(
    leftContent: (ViewManager.() -> Unit)? = null,
    rightContent: (ViewManager.() -> Unit)? = null
){
    val row = RowContainer(ViewBuilder.getContext(this))
    row.yogaNode.flattenAllowed = true
    row.applyStyle(null)
    row.mergeStyle {
        setBackgroundColorAttr(R.attr.lg_color_sort_narrow_down)

        setBorder(BorderStyle.builder(it)
            .apply {
                bottomEdge()
                thinWidth()
            }
            .build())
    }

    if (leftContent != null) {
        val column = ColumnView(ViewBuilder.getContext(row))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)

        // Content is built inside the column before the divider style is merged in and before the
        // column is attached.
        column.leftContent()

        // a divider on the right edge when a second area follows
        if (rightContent != null) {
            column.mergeStyle {
                setBorder(BorderStyle.builder(it)
                    .apply {
                        // The 8dp top and bottom insets keep the divider shorter than the column.
                        setInsets(Rect(0, dp(it, 8), 0, dp(it, 8)))
                        thinWidth()
                        usePrimaryColor()
                        rightEdge()
                    }
                    .build())
            }
        }
        ViewBuilder.addView(row, column)
    }

    if (rightContent != null) {
        val column = ColumnView(ViewBuilder.getContext(row))
        column.yogaNode.flattenAllowed = true
        column.applyStyle(null)

        column.rightContent()
        ViewBuilder.addView(row, column)
    }

    ViewBuilder.addView(this, row)
}

/**
 * Builds a tappable filter button whose icon and label reflect the current search condition.
 * Tapping opens configFragment as a semi-modal with getParam's map and modalId. Bindings go into
 * the returned CompositeDisposable, which the caller must dispose.
 */
fun ViewManager.layoutHeaderConditionButton(
    fragment:LGFragment,
    condition:Observable<out RxOptional<ProjectSearchConditionDto>>,
    configFragment:()->Fragment,
    modalId: String,
    getParam:()->Map<String, Any?>
): Disposable {
    val disposable = CompositeDisposable()

    val button = MaskedFrameLayout(ViewBuilder.getContext(this))
    button.yogaNode.flattenAllowed = true
    button.applyStyle(null)
    // Content is centered in a row of the form item height, padded by the view margin on both
    // sides.
    button.mergeStyle {
        setFlexDirection(YogaFlexDirection.ROW)
        setJustifyContent(YogaJustify.CENTER)
        setAlignItems(YogaAlign.CENTER)

        setHeight(dp(it, FormComponentStyle.itemHeight))
        setPaddingHorizontal(dp(it, VNViewStyle.margin))
    }

    // A dto whose string is empty becomes null, so an empty condition counts as none: isOn is
    // false and the label shows the none text. The three subscribers below (icon color, shadow,
    // label) each run this mapping, and toConditionString, separately for every emission.
    val conditionString = condition.mapOptional { dto ->
        dto?.toConditionString(button.context)?.let{
            if (it.isEmpty()) null
            else it
        }
    }

    val resId = VaraderoFontIcons.Icon.VR_FILTER.name

    val icon = AppCompatTextView(ViewBuilder.getContext(button))
    icon.yogaNode.flattenAllowed = true
    icon.applyStyle(
        styleOfAll(LabelStyle.common, LabelStyle.size5, FormComponentStyle.conditionAreaIcon)
    )
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false

    val isOn = conditionString.map(ConditionStringPresentPredicate.predicate)

    // Picks the icon color from isOn, choosing between the narrow-down-on and primary text theme
    // colors; the shadow subscription below follows the same flag.
    isOn.boolColor(
        icon.context.getColorFromTheme(R.attr.lg_color_sort_narrow_down_on),
        icon.context.getColorFromTheme(R.attr.lg_color_primary_text)
    ).subscribe(icon::setTextColor)
        .addTo(disposable)

    isOn.subscribe {
        icon.applyIsOnShadowLayer(it)
    }.addTo(disposable)
    ViewBuilder.addView(button, icon)

    icon.setIconicsText("{" + resId + "}")

    val label = AppCompatTextView(ViewBuilder.getContext(button))
    label.yogaNode.flattenAllowed = true
    label.applyStyle(
        styleOfAll(LabelStyle.common, LabelStyle.size5, styleOfAll(LabelStyle.size8, null))
    )
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.mergeStyle {
        setColorAttr(R.attr.lg_color_primary_text)
    }

    // Shrink 1, END ellipsis and a single line let a long condition string be cut off with an
    // ellipsis instead of pushing past the button's width.
    label.yogaNode.flexShrink = 1f

    label.ellipsize = TextUtils.TruncateAt.END

    label.applySingleLine(true)

    // With no condition, the label gets the search-condition-none string passed to mapDefault.
    conditionString
        .mapDefault(label.context.getString(R.string.component_search_condition_none))
        .subscribe(label.textWithLayout(layoutView = label))
        .addTo(disposable)
    ViewBuilder.addView(button, label)

    // getParam and configFragment are called at tap time, so each tap uses current values.
    // getParam runs even when there is no router, in which case nothing is shown.
    button.exclusiveOnClick {
        getParam().also{ map->
            fragment.getRouter()?.also{ router->
                router.showSemiModal(
                    configFragment()
                    , modalId
                    , map)
            }
        }
    }
    ViewBuilder.addView(this, button)

    return disposable
}

/**
 * Adds a 12dp-wide next-arrow glyph in the primary color with an 8dp left margin and returns it.
 * init runs before the view is attached and before the glyph is set, so init can change style, but
 * any text it sets is overwritten by the icon.
 */
fun ViewManager.lgFormChevronRightIcon(init:TextView.()->Unit = {}): TextView
{
    val resId = VaraderoFontIcons.Icon.VR_NEXT.name

    val icon = AppCompatTextView(ViewBuilder.getContext(this))
    icon.yogaNode.flattenAllowed = true
    icon.applyStyle(styleOfAll(LabelStyle.common, LabelStyle.size5, null))
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false

    icon.mergeStyle {
        setColorAttr(R.attr.lg_color_primary)

        setFontSize(DimensionUtils.getDimension(icon.context, R.dimen.lg_font_size_6))
        setGravity(Gravity.CENTER_VERTICAL)

        setWidth(dp(icon.context, 12))

        setMarginLeft(dp(it, 8))
    }

    icon.init()
    ViewBuilder.addView(this, icon)

    icon.setIconicsText("{" + resId + "}")
    return icon
}

/**
 * Adds a container styled with groupContainer; init fills it before it is attached to the
 * receiver.
 */
inline fun ViewManager.lgFormGroup(init: ViewGroup.() -> Unit) {
    val rule = FormComponentStyle.groupContainer

    val group = YogaLayout(ViewBuilder.getContext(this))
    group.yogaNode.flattenAllowed = true
    group.applyStyle(rule)

    group.init()
    ViewBuilder.addView(this, group)
}

/**
 * Works like the chevron icon, but uses the open-external glyph, is 20dp wide and centered, and
 * has no margin; init has the same ordering.
 */
fun ViewManager.lgFormLinkIcon(init:TextView.()->Unit = {}): TextView
{
    val resId = VaraderoFontIcons.Icon.VR_OPEN_EXTERNAL.name

    val icon = AppCompatTextView(ViewBuilder.getContext(this))
    icon.yogaNode.flattenAllowed = true
    icon.applyStyle(styleOfAll(LabelStyle.common, LabelStyle.size5, null))
    icon.isHorizontalScrollBarEnabled = false
    icon.isVerticalScrollBarEnabled = false

    icon.mergeStyle {
        setColorAttr(R.attr.lg_color_primary)

        setFontSize(DimensionUtils.getDimension(icon.context, R.dimen.lg_font_size_6))
        setGravity(Gravity.CENTER)

        setWidth(dp(icon.context, 20))
    }

    icon.init()
    ViewBuilder.addView(this, icon)

    icon.setIconicsText("{" + resId + "}")
    return icon
}

/**
 * Adds a message in the light text color that wraps over several lines, inset horizontally by
 * noticeMargin.
 */
fun ViewManager.lgFormNotice(message: String){
    val container = YogaLayout(ViewBuilder.getContext(this))
    container.yogaNode.flattenAllowed = true
    container.applyStyle(null)

    container.mergeStyle {
        setMarginHorizontal(dp(it, FormComponentStyle.noticeMargin))
    }

    val label = AppCompatTextView(ViewBuilder.getContext(container))
    label.yogaNode.flattenAllowed = true
    label.applyStyle(
        styleOfAll(LabelStyle.common, LabelStyle.size5, styleOfAll(LabelStyle.size8, null))
    )
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(message)
    label.mergeStyle {
        setColorAttr(R.attr.lg_color_text_light)
    }

    label.setFlexMultiLineConfig()

    // Adds zero extra spacing and uses VNViewStyle.lineSpacing as a multiplier, so line height is
    // scaled rather than padded.
    label.setLineSpacing(0f, VNViewStyle.lineSpacing)
    ViewBuilder.addView(container, label)

    ViewBuilder.addView(this, container)
}

/**
 * Adds a row titled from labelRes. extraContainerRule and extraLabelRule are merged onto the base
 * section header rules, and both default to null.
 */
inline fun ViewManager.lgFormSectionHeader(
    @StringRes labelRes: Int,
    extraContainerRule: StyleRule? = null,
    extraLabelRule: StyleRule? = null,
    noinline init: (ViewGroup.()->Unit)? = null) {

    val containerRule = FormComponentStyle
        .sectionHeaderContainer
        .merge(extraContainerRule)

    val row = RowContainer(ViewBuilder.getContext(this))
    row.yogaNode.flattenAllowed = true
    row.applyStyle(containerRule)

    val labelRule = FormComponentStyle
        .sectionHeaderLabel
        .merge(extraLabelRule)

    val label = AppCompatTextView(ViewBuilder.getContext(row))
    label.yogaNode.flattenAllowed = true
    label.applyStyle(styleOfAll(LabelStyle.common, LabelStyle.size5, labelRule))
    label.isHorizontalScrollBarEnabled = false
    label.isVerticalScrollBarEnabled = false
    label.setText(labelRes)
    ViewBuilder.addView(row, label)

    // init runs on the row after the label is added, so any views it adds come after the label;
    // the row is attached last.
    init?.invoke(row)

    ViewBuilder.addView(this, row)
}

/**
 * Adds a labeled switch row. combineGuarded receives the subject, the switch's checked setter and
 * its checked-change stream.
 */
inline fun ViewManager.lgFormSwitch(
    @StringRes name: Int,
    isCheckedObservable: BehaviorSubject<Boolean>,
    noinline switchInit: (SwitchCompat.() -> Unit) = {}) {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.yogaNode.flattenAllowed = true
    row.applyStyle(FormComponentStyle.container)

    row.addLabelRes(name, style = FormComponentStyle.labelCommon)

    val switchView = SwitchCompat(ViewBuilder.getContext(row))
    switchView.yogaNode.flattenAllowed = true
    switchView.applyStyle(null)
    // The switch starts unchecked before it is bound.
    switchView.setChecked(false)

    switchView.setStyle(
            styleOfAll(SwitchStyle.defaultRule, FormComponentStyle.switch)
    )

    combineGuarded(
            isCheckedObservable,
            RxCompoundButton.checked(switchView),
            RxCompoundButton.checkedChanges(switchView))

    // switchInit runs after binding and before the switch is attached to the row.
    switchView.switchInit()
    ViewBuilder.addView(row, switchView)

    ViewBuilder.addView(this, row)
}

/**
 * Same as lgFormSwitch, except the row's height is fixed at FormComponentStyle.headerHeight.
 */
inline fun ViewManager.lgFormTwoLineSwitch(
    @StringRes name: Int,
    isCheckedObservable: BehaviorSubject<Boolean>,
    noinline switchInit: (SwitchCompat.() -> Unit) = {}) {
    val row = RowContainer(ViewBuilder.getContext(this))
    row.yogaNode.flattenAllowed = true
    row.applyStyle(FormComponentStyle.container)

    row.mergeStyle {
        setHeight(dp(it, FormComponentStyle.headerHeight))
    }

    row.addLabelRes(name, style = FormComponentStyle.labelCommon)

    val switchView = SwitchCompat(ViewBuilder.getContext(row))
    switchView.yogaNode.flattenAllowed = true
    switchView.applyStyle(null)
    switchView.setChecked(false)

    switchView.setStyle(
        styleOfAll(SwitchStyle.defaultRule, FormComponentStyle.switch)
    )

    combineGuarded(
        isCheckedObservable,
        RxCompoundButton.checked(switchView),
        RxCompoundButton.checkedChanges(switchView))

    switchView.switchInit()
    ViewBuilder.addView(row, switchView)

    ViewBuilder.addView(this, row)
}

/**
 * One block of a form: a plain column that the section's rows are laid into by [init]; the rows
 * bring their own group styles.
 */
fun ViewManager.formGroup(init: YogaLayout.() -> Unit): YogaLayout {
    val group = YogaLayout(ViewBuilder.getContext(this))
    group.yogaNode.flattenAllowed = true
    // init runs before the group is attached to the receiver; the group is returned so callers can
    // keep a reference to it.
    init(group)
    ViewBuilder.addView(this, group)
    return group
}
