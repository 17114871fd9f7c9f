package jp.ne.alravel.varadero.view.inquiry.stockbalance

import jp.ne.alravel.varadero.view.components.layoutHeaderConditionArea
import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import io.reactivex.Observable
import java.math.BigDecimal
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.rx.amountFormat
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import jp.ne.alravel.varadero.view.mixin.registerDialogAction
import jp.ne.alravel.varadero.view.style.ListStyle
import jp.ne.alravel.varadero.view.style.VNViewStyle
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.MutableStyle
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.NumberUnitLabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.NumberUnitLabelUI
import simplex.laguna.ui.views.NumberUnitLabelView
import simplex.laguna.ui.views.addLabelRes
import simplex.laguna.ui.views.addLabelText
import jp.ne.alravel.varadero.models.extensions.name
import simplex.laguna.ui.style.styles.Default
import simplex.laguna.ui.style.with
import simplex.laguna.ui.views.list.bindLoadingState

// Layout pieces and style names the stock balance list screen uses, built on the framework's
// views and styles.

internal val LabelStyle.Small: StyleRule get() = small
internal val LabelStyle.Bold: StyleRule get() = bold
internal val LabelStyle.Number: StyleRule get() = number
internal val NumberUnitLabelStyle.Unit.defaultRule: StyleRule get() = default
internal val ListStyle.HeaderContainer.Default: StyleRule get() = defaultRule
internal val ListStyle.HeaderCell.Default: StyleRule get() = rule
internal val ListStyle.HeaderLabel.Right: StyleRule get() = rightRule
internal val ListStyle.Column.Default: StyleRule get() = rule
internal val FormComponentStyle.Container: StyleRule get() = container
internal val ViewStyle.FragmentContainer: StyleRule get() = fragmentContainer

/** A number label with its unit after it. */
internal fun NumberUnitLabelView(context: Context, unit: String, numberRule: StyleRule?, unitRule: StyleRule?) =
    NumberUnitLabelView(context, NumberUnitLabelUI(unit, numberRule, unitRule))

/** A label with the given text resource. */
internal fun ViewManager.label(textRes: Int): TextView = addLabelRes(textRes)

/** An extra label line with [text] (empty keeps a column's line count). */
internal fun ViewManager.placeholderText(text: String): TextView = addLabelText(text, ListStyle.HeaderLabel.rightRule)

/** The summary block above the list: the rows [init] adds, on the screen background. */
internal fun ViewManager.summaryArea(init: YogaLayout.() -> Unit): YogaLayout {
    val area = YogaLayout(ViewBuilder.getContext(this))
    area.getYogaNode().flattenAllowed = true
    area.mergeStyleWith {
        backgroundColorAttr = R.attr.lg_color_background
    }
    area.init()
    ViewBuilder.addView(this, area)
    return area
}

/** The condition row over the list under the argument names this screen passes (see [layoutHeaderConditionArea]). */
internal fun ViewManager.headerConditionArea(primary: ViewManager.() -> Unit, secondary: ViewManager.() -> Unit) =
    layoutHeaderConditionArea(primary, secondary)

/** Horizontal padding of the screen margin. */
internal fun View.applyInsets() {
    mergeStyleWith { paddingHorizontal = it.dip(VNViewStyle.margin) }
}

/** Registers the action of a confirm dialog; returns the id to show it under. */
internal fun <T> T.registerConfirmMessage(key: String, action: (DialogActionType) -> Unit): String
        where T : simplex.laguna.ui.mixin.FitLayoutMixin, T : jp.ne.alravel.varadero.view.mixin.DialogMixinHolder =
    registerDialogAction(key, action)

/** The amount as text (an absent amount shows the placeholder). */
internal fun Observable<RxOptional<BigDecimal>>.mapDefaultString(): Observable<String> = amountFormat()

/** The host's default loading state. */
internal fun ApiMixinHost.loadingState(): Observable<Boolean> = loadingObservable()

/** The list's refreshing state follows [loading] (see [bindLoadingState]). */
internal fun simplex.laguna.ui.views.list.BindingListAdapter<*, *>.bindRequestStatus(loading: Observable<Boolean>) =
    bindLoadingState(loading)

/** The host's default loading state, as the list's request status. */
internal fun ApiMixinHost.requestStatus(): Observable<Boolean> = loadingObservable()

/** Height of the toolbar the sticky header sits under. */
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.stickyHeaderHeight(): Int = getToolbarHeight()

/** Height of the tab bar over the header. */
internal fun jp.ne.alravel.varadero.view.mixin.StickyHeaderMixin.headerTabHeight(): Int = getTabBarHeight()

/** The balance filter model, under the name its semi-modal config screen uses. */
typealias StockBalanceListConfigViewModel = StockBalanceFilterViewModel

/** The list's row models. */
internal val <Rq : jp.ne.alravel.varadero.dto.ScrollableRequest<Rs>, Rs : jp.ne.alravel.varadero.dto.ScrollableResult, C : simplex.laguna.ui.views.list.DiffableItem>
        jp.ne.alravel.varadero.view.components.scrollable.ScrollableRequestViewModel<Rq, Rs, C>.bindingListViewModel:
        simplex.laguna.ui.views.list.BindingListViewModel<C>
    get() = getBindingListViewModel()

/** Shows the current rows again. */
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListViewModel<T>.update() =
    setItems(items)

/** The balance row model, under the name the list screen uses. */
typealias StockBalanceItemViewModel = StockBalanceListCellModel

/** The balance the row shows. */
internal val StockBalanceListCellModel.stockBalance: jp.ne.alravel.varadero.dto.StockBalanceDetail
    get() = balance

/** The models of the tapped rows. */
internal val simplex.laguna.ui.views.list.BindingListViewModel<*>.selectionEvents:
        io.reactivex.Observable<simplex.laguna.ui.views.list.DiffableItem>
    get() = cellEvents.map { it.target }

/** Opens the shortcut menu of the row whose shortcut icon was tapped. */
internal fun <T : simplex.laguna.ui.views.list.DiffableItem> simplex.laguna.ui.views.list.BindingListViewModel<T>.bindShortcutEvents(
    fragment: StockBalanceListFragment,
    disposables: io.reactivex.disposables.CompositeDisposable? = null
) = jp.ne.alravel.varadero.view.components.bindShortcutEvents(this, fragment, disposables)

/** Called with the balance row the user picked. */
fun StockBalanceListFragment.setOnStockSelected(action: (jp.ne.alravel.varadero.dto.StockBalanceDetail?) -> Unit) {
    onStockSelected = { action(it) }
}
