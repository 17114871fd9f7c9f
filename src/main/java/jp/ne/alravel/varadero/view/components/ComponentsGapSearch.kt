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
