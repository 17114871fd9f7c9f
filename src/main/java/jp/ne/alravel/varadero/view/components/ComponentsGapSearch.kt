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

/** A list header label of a value column, aligned to the end (see [lgListHeaderLabelRight]). */
fun ViewManager.lgHeaderValueText(@StringRes textRes: Int): TextView = lgListHeaderLabelRight(textRes)

/** The "updated at" line (see [lgUpdatedDatetime]). */
fun ViewManager.updatedDatetimeView(vm: Observable<RxOptional<Date>>, init: UpdatedDatetimeView.() -> Unit): UpdatedDatetimeView =
    lgUpdatedDatetime(vm, null, null, init)

/** Width rule of a list column sharing the row's leftover width by [flex] (see [lgListFlexColumnStyle]). */
fun lgListFlexColumnFlexStyle(flex: Float) = lgListFlexColumnStyle(flex)

/** The box of a row's shortcut icon (see [ListShortcutIconMergeStyle]). */
val lgListShortcutIconStyle: (simplex.laguna.ui.style.MutableStyle, android.content.Context) -> Unit = ListShortcutIconMergeStyle

/** The shortcut icon glyph (see [ListShortcutIconStyleOf]). */
val lgListShortcutIconRowStyle: (simplex.laguna.ui.style.MutableStyle, android.content.Context) -> Unit = ListShortcutIconStyleOf

/** The tap area around a shortcut icon, [widthDp] by [heightDp]. */
fun lgListShortcutIconTapAreaStyle(widthDp: Int, heightDp: Int): simplex.laguna.ui.style.MutableStyle.(android.content.Context) -> Unit = {
    width = simplex.laguna.ui.util.DimensionUtils.dpToPx(it, widthDp)
    height = simplex.laguna.ui.util.DimensionUtils.dpToPx(it, heightDp)
}
