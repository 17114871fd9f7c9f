package jp.ne.alravel.varadero.view.components

import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import java.util.Date
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem
import android.view.View
import io.reactivex.disposables.Disposable
import simplex.laguna.ui.rx.yogaVisibility
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.utils.onExclusiveClick
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.util.dpToPxInt
import simplex.laguna.ui.utils.exclusiveOnClick
import jp.ne.alravel.varadero.view.mixin.screenName
import simplex.laguna.ui.router.router
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.dto.ProjectSearchConditionDto
import jp.ne.alravel.varadero.view.style.ListStyle
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.style.styleOf

// List and form builders under the names the search result screens call.

/** Opens the shortcut menu of a row's shortcut icon while [fragment] is resumed (see [bindShortcutEvents]). */
fun <T : DiffableItem, U> bindListViewModel(listVm: BindingListViewModel<T>, fragment: U)
        where U : Fragment, U : RxLifecycleHost, U : OrderInterceptionHolder, U : KodeinAware =
    bindShortcutEvents(listVm, fragment)

/** A form row (see [FormComponentStyle.container]) filled by [init]. */
fun ViewManager.formContainer(init: ViewGroup.() -> Unit): ViewGroup {
    val container = RowContainer(ViewBuilder.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.setStyle(FormComponentStyle.container)
    container.init()
    ViewBuilder.addView(this, container)
    return container
}

/** A list header label aligned to the start (see [lgListHeaderLabelLeft]). */
fun ViewManager.lgHeaderText(@StringRes textRes: Int): TextView = lgListHeaderLabelLeft(textRes)

/** The "updated at" line (see [lgUpdatedDatetime]). */
fun ViewManager.updatedDatetimeView(vm: Observable<RxOptional<Date>>, init: UpdatedDatetimeView.() -> Unit): UpdatedDatetimeView =
    lgUpdatedDatetime(vm, null, null, init)

/** A form section header (see [lgFormSectionHeader]); [init] adds views after the label. */
fun ViewManager.formSectionHeader(@StringRes labelRes: Int, init: (ViewGroup.() -> Unit)? = null) =
    lgFormSectionHeader(labelRes, null, null, init)

/** The button factory of a form multi-select (see [FormMultiSelectButton.Companion.create]). */
fun <T> FormMultiSelectButton.Companion.creator(titleId: Int, separatorId: Int): (android.content.Context) -> FormMultiSelectButton<T> =
    create(titleId, separatorId)

/** A full-width button at the foot of a form: the medium button with the default colors. */
val FormComponentStyle.footerButtonFree: simplex.laguna.ui.style.StyleRule
    get() = simplex.laguna.ui.style.styles.ButtonStyle.defaultButton

/** Asks the user to log in (see [showLoginSnackbar]). */
fun jp.ne.alravel.varadero.base.BaseFragment.showSnackbarForLogin() = showLoginSnackbar()

/** A list header label aligned to the start (see [lgListHeaderLabelLeft]). */
fun ViewManager.lgListHeaderLabel(@StringRes textRes: Int): TextView = lgListHeaderLabelLeft(textRes)

/** The "updated at" line, dimmed while logged out when [loginState] is given (see [lgUpdatedDatetime]). */
fun ViewManager.UpdatedDatetime(vm: Observable<RxOptional<Date>>, loginState: Observable<Boolean>?, init: UpdatedDatetimeView.() -> Unit): UpdatedDatetimeView =
    lgUpdatedDatetime(vm, loginState, null, init)

/** The row above a list holding its menu (sort picker and the like), aligned to the end. */
fun ViewManager.headerMenuContainer(init: ViewGroup.() -> Unit): ViewGroup {
    val container = RowContainer(ViewBuilder.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.setStyle(simplex.laguna.ui.style.styleOf {
        setJustifyContent(com.facebook.yoga.YogaJustify.FLEX_END)
        setPaddingHorizontal(simplex.laguna.ui.util.DimensionUtils.dpToPx(it, FormComponentStyle.innerSpacing))
        setPaddingVertical(simplex.laguna.ui.util.DimensionUtils.dpToPx(it, 8))
    })
    container.init()
    ViewBuilder.addView(this, container)
    return container
}

/** Width rule of a list column sharing the row's leftover width by [flex] (see [lgListFlexColumnStyle]). */
fun lgListFlexColumnFlexStyle(flex: Float) = lgListFlexColumnStyle(flex)

/** Drag-to-reorder for a list: attach it to the list and hand [sortHelper] to the adapter. */
open class ComponentListView : simplex.laguna.ui.views.list.TouchHelperAttacher() {
    val sortHelper: androidx.recyclerview.widget.ItemTouchHelper get() = touchHelper
}

/** A form section header with [extraContainerRule] added to its row (see [lgFormSectionHeader]). */
fun ViewManager.formDivider(@StringRes labelRes: Int, extraContainerRule: simplex.laguna.ui.style.StyleRule?) =
    lgFormSectionHeader(labelRes, extraContainerRule)

/** Width rule of a fixed list column (see [lgListFixedColumnStyle]). */
fun fixedColumnStyle(width: Int) = lgListFixedColumnStyle(width)

/** Width rule of a flex list column (see [lgListFlexColumnStyle]). */
fun flexColumnStyle(flex: Float) = lgListFlexColumnStyle(flex)

/** The shortcut icon's box (see [lgListShortcutIconStyle]). */
val listShortcutIconShortcutStyle: simplex.laguna.ui.style.StyleRule get() = lgListShortcutIconStyle

/** The shortcut icon glyph (see [ListShortcutIconStyleOf]). */
val listShortcutIconStyle: (simplex.laguna.ui.style.MutableStyle, android.content.Context) -> Unit get() = ListShortcutIconStyleOf

/** The tap area over the shortcut icon (see [lgListShortcutIconTapAreaStyle]). */
fun listShortcutIconTapAreaStyle(widthDp: Int, heightDp: Int): simplex.laguna.ui.style.StyleRule = lgListShortcutIconTapAreaStyle(widthDp, heightDp)

/** A form section header with [extraContainerRule] added to its row (see [lgFormSectionHeader]). */
fun ViewManager.lgFormSectionTitle(@StringRes labelRes: Int, extraContainerRule: simplex.laguna.ui.style.StyleRule?) =
    lgFormSectionHeader(labelRes, extraContainerRule)

/** The stock search bar (see [StockSearchBarView]); a search picks a stock only, never a company. */
fun StockSearchBar(context: android.content.Context, @Suppress("UNUSED_PARAMETER") hideCompanySearch: Boolean): StockSearchBarView =
    StockSearchBarView(context, true)

/**
 * Covers the area with [message] and a login button while [enabled] is false; [action] runs on
 * the button (see [layoutBeforeLoginMaskNoImage]).
 */
fun ViewManager.layoutDisabledMessage(enabled: Observable<Boolean>, message: String, action: ((View) -> Unit)? = null): Disposable =
    layoutBeforeLoginMaskNoImage(enabled, message, loginAction = action)

/** The login guide over the area while [isLoginObservable] is false (see [layoutBeforeLoginMaskNoImage]). */
fun ViewManager.loginGuide(isLoginObservable: Observable<Boolean>, message: String, loginAction: ((View) -> Unit)? = null): Disposable =
    layoutBeforeLoginMaskNoImage(isLoginObservable, message, loginAction = loginAction)

/** The drag handle tagged [tag] (see [layoutSortIcon]), shown only while [isEditMode] is true. */
fun ViewManager.bindLgIconVisibility(tag: String, isEditMode: Observable<Boolean>): Disposable =
    layoutSortIcon(tag, visible = isEditMode)

/** The drag handle tagged [ivIdName] (see [layoutSortIcon]), enabled while [isSortEnabled] is true. */
fun ViewManager.layoutSortIcon(ivIdName: String, isSortEnabled: Observable<Boolean>): Disposable =
    layoutSortIcon(ivIdName, toggle = isSortEnabled)

/** The list's shortcut menu events for [fragment] (see [bindShortcutEvents]). */
fun <T : simplex.laguna.ui.views.list.DiffableItem, U> simplex.laguna.ui.views.list.BindingListViewModel<T>.bindErrorHandling(
    fragment: U,
    disposables: io.reactivex.disposables.CompositeDisposable? = null
) where U : androidx.fragment.app.Fragment, U : simplex.laguna.ui.mixin.RxLifecycleHost,
        U : jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder, U : org.kodein.di.KodeinAware =
    bindShortcutEvents(this, fragment, disposables)

/**
 * A notice over this layout while [visible] is true: the delayed-price notice, shown where chart
 * data is not available without realtime prices.
 */
fun android.view.ViewGroup.bindMessageOverlay(visible: Observable<Boolean>): Disposable {
    val label = androidx.appcompat.widget.AppCompatTextView(context)
    simplex.laguna.ui.containers.getYogaNode(label).flattenAllowed = true
    simplex.laguna.ui.style.mergeStyle(label, simplex.laguna.ui.style.styleOfAll(
        simplex.laguna.ui.style.styles.LabelStyle.size5, simplex.laguna.ui.style.styles.LabelStyle.default))
    simplex.laguna.ui.style.mergeStyleWith(label) { style, context ->
        style.positionType = com.facebook.yoga.YogaPositionType.ABSOLUTE
        style.left = 0
        style.right = 0
        style.top = simplex.laguna.ui.util.DimensionUtils.dp(context, 40)
        style.gravity = android.view.Gravity.CENTER
    }
    label.setText(jp.co.matsui.stockapp.R.string.component_symbol_info_view_delay)
    simplex.laguna.ui.util.ViewBuilder.addView(this, label)
    return visible.subscribe(label.yogaVisibility())
}

/** Drag-to-reorder for the favourite lists' rows (see [simplex.laguna.ui.views.list.TouchHelperAttacher]). */
open class ListTouchHelperAttacher : simplex.laguna.ui.views.list.TouchHelperAttacher()

/** The block button rule under the name the alert select header uses. */
val FormComponentStyle.buttonStyle get() = blockButton

/** The arrow at the end of a tappable row (see [lgFormChevronRightIcon]). */
fun ViewManager.footerArrow(): TextView = lgFormChevronRightIcon()

fun ViewManager.footerArrowWith(init: TextView.() -> Unit): TextView = lgFormChevronRightIcon(init)

/** Shows the price status arrow (up, down or none) of a price. */
typealias PriceChangeView = PriceChangeTextView

/**
 * The mask over this layout while logged out, which lets no touch through: the mask image [maskRes]
 * at [screenWidth] and [message1] on the login mask, and the ads banner pinned to its bottom with
 * [message2] and a button titled [buttonRes]. Tapping the banner runs [onClickBanner], the button
 * [onClickButton]. Disposing the result ends the binding to [isLoggedIn].
 */
fun ViewManager.layoutBottomBanner(
    isLoggedIn: Observable<Boolean>,
    screenWidth: Int,
    @DrawableRes maskRes: Int,
    message1: String,
    message2: String,
    @StringRes buttonRes: Int,
    onClickBanner: () -> Unit,
    onClickButton: () -> Unit
): Disposable {
    val container = YogaLayout(ViewBuilder.getContext(this))
    container.getYogaNode().flattenAllowed = true
    container.mergeStyle(StyleRule { context -> BeforeLoginMaskAdsContainerStyle(this, context) })
    container.setOnTouchListener { v, e -> BeforeLoginMaskAdsTouchListener(v, e) }

    val maskArea = YogaLayout(container.context)
    maskArea.getYogaNode().flattenAllowed = true
    maskArea.mergeStyle(StyleRule { context -> AdsMaskStyle(this, context) })
    if (maskRes != 0) {
        val mask = AppCompatImageView(maskArea.context)
        mask.getYogaNode().flattenAllowed = true
        mask.setImageResource(maskRes)
        mask.scaleType = ImageView.ScaleType.FIT_XY
        mask.adjustViewBounds = true
        mask.maxWidth = screenWidth
        ViewBuilder.addView(maskArea, mask)
    }
    val maskLabel = AppCompatTextView(maskArea.context)
    maskLabel.getYogaNode().flattenAllowed = true
    maskLabel.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5))
    maskLabel.text = message1
    ViewBuilder.addView(maskArea, maskLabel)
    ViewBuilder.addView(container, maskArea)

    val banner = YogaLayout(container.context)
    banner.getYogaNode().flattenAllowed = true
    banner.mergeStyle(StyleRule { context -> AdsBannerStyle(this, context) })
    banner.onExclusiveClick { onClickBanner() }

    val label = AppCompatTextView(banner.context)
    label.getYogaNode().flattenAllowed = true
    label.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, StyleRule { context -> AdsBannerTextStyle(this, context) }))
    label.text = message2
    ViewBuilder.addView(banner, label)

    val frame = YogaLayout(banner.context)
    frame.getYogaNode().flattenAllowed = true
    frame.mergeStyle(StyleRule { context -> AdsBannerFrameStyle(this, context) })
    val button = AppCompatButton(frame.context)
    button.getYogaNode().flattenAllowed = true
    button.mergeStyle(ButtonStyle.defaultStyle)
    button.setText(buttonRes)
    button.onExclusiveClick { onClickButton() }
    ViewBuilder.addView(frame, button)
    ViewBuilder.addView(banner, frame)
    ViewBuilder.addView(container, banner)

    ViewBuilder.addView(this, container)
    return isLoggedIn.not().subscribe(container.yogaVisibility())
}

/** The list shortcut icon, under the name the inquiry cells use. */
fun ViewManager.createShortcutIcon(init: YogaLayout.() -> Unit = {}) = lgListShortcutIcon(init)


/** The list shortcut icon added to [parent]. */
fun createShortcutIcon(parent: ViewManager) = parent.lgListShortcutIcon()

/**
 * Opens the login modal (`modal/login`) for a screen whose item needs a logged-in user. The
 * calling screen's name goes along as the login's previous screen, as the authentication mixin
 * does.
 */
fun showLoginModal(fragment: Fragment) {
    fragment.router?.showModal(
        "modal/login",
        mapOf("screenName" to fragment.screenName)
    )
}

// The condition header and list header pieces of the order and execution inquiry lists, under the
// names those screens call them by.

/** A condition header row with only its left area (see [layoutHeaderConditionArea]). */
fun ViewManager.includeHeaderConditionArea(content: ViewManager.() -> Unit) = layoutHeaderConditionArea(content)

/** A condition header row (see [layoutHeaderConditionArea]). */
fun ViewManager.headerConditionArea(
    leftContent: (ViewManager.() -> Unit)? = null,
    rightContent: (ViewManager.() -> Unit)? = null
) = layoutHeaderConditionArea(leftContent, rightContent)

/** The tappable current-condition button that opens [configFragment] (see [layoutHeaderConditionButton]). */
fun ViewManager.headerConditionButton(
    fragment: LGFragment,
    condition: Observable<out RxOptional<ProjectSearchConditionDto>>,
    configFragment: () -> Fragment,
    modalId: String,
    getParam: () -> Map<String, Any?>
): Disposable = layoutHeaderConditionButton(fragment, condition, configFragment, modalId, getParam)

/** Makes this label a left-aligned list header label showing [textRes]. */
fun TextView.setLeftAlignedText(@StringRes textRes: Int) {
    mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.common, ListStyle.HeaderLabel.defaultRule))
    setText(textRes)
}

/** Makes this label a right-aligned list header label showing [textRes]. */
fun TextView.setRightAlignedText(@StringRes textRes: Int) {
    mergeStyle(styleOfAll(LabelStyle.base, LabelStyle.common, ListStyle.HeaderLabel.rightRule))
    setText(textRes)
}

/** Width rule of a list column of fixed [width] (see [lgListFixedColumnStyle]). */
fun lgListFixedColumn(width: Int): StyleRule = styleOf(lgListFixedColumnStyle(width))

/** Width rule of a list column that grows by [flex] (see [lgListFlexColumnStyle]). */
fun lgListFlexColumn(flex: Float): StyleRule = styleOf(lgListFlexColumnStyle(flex))

/** Opens the shortcut menu of the row whose shortcut icon is tapped (see [bindShortcutEvents]). */
fun <T : DiffableItem, U> BindingListViewModel<T>.bindOnAttached(fragment: U, disposables: CompositeDisposable? = null)
        where U : Fragment, U : RxLifecycleHost, U : OrderInterceptionHolder, U : KodeinAware =
    bindShortcutEvents(this, fragment, disposables)

/** The screen's loading state (see [jp.ne.alravel.varadero.base.BaseFragment.loadingObservable]), for the loading overlay. */
fun jp.ne.alravel.varadero.base.BaseFragment.loadingVisibility(): Observable<Boolean> = loadingObservable()

/** The screen's loading state, as a list's or loading view's state. */
fun jp.ne.alravel.varadero.base.BaseFragment.loadingState(): Observable<Boolean> = loadingObservable()
