package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import simplex.laguna.ui.rx.yogaVisibility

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
