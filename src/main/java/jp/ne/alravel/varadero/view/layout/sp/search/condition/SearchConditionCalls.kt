/*
 * Each member gives a search condition screen a new name for one call on a UI library object: a
 * dispose-bag holder, a multi-select coordinator and its items, a border builder, a button style
 * or the toolbar customizer. None holds state or logic of its own. The toolbar calls read
 * ToolbarCustomizer.customizer each time they run, so they act on whatever customizer is set at
 * that moment.
 */
package jp.ne.alravel.varadero.view.layout.sp.search.condition

import android.view.ViewManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.ui.common.ToolbarCustomizer
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.views.lgView
import simplex.laguna.ui.views.select.MultiSelectCoordinator
import simplex.laguna.ui.views.select.SelectionItem
import simplex.laguna.ui.rx.DisposeBagHolder

/** This holder's subscriptions end when [bag] is disposed. */
internal fun DisposeBagHolder.bindDisposable(bag: CompositeDisposable) {
    // Tying the holder's disposable to bag ends its subscriptions when the bag is disposed. With
    // RxJava's CompositeDisposable, a bag that is already disposed disposes the added item at
    // once.
    bag.add(disposable)
}

// The multi-select sheet's calls under the names it uses.

internal val SelectionItem.checked: BehaviorSubject<Boolean> get() = selected
internal val SelectionItem.label get() = textSubject
/**
 * Despite the name, this returns the coordinator's items list as it stands; nothing here filters
 * it down to the selected items.
 */
internal fun <T> MultiSelectCoordinator<T>.selectedItems(): MutableList<SelectionItem> = items
internal fun <T> MultiSelectCoordinator<T>.applySelection() = pushSelectionToViewModel()
/**
 * Because this is a BehaviorSubject, a new subscriber gets the current select-all state at once.
 */
internal fun <T> MultiSelectCoordinator<T>.selectAllState(): BehaviorSubject<Boolean> = allSelected

/**
 * All three edge calls return a BorderStyleBuilder, so they can be chained with the other builder
 * calls.
 */
internal fun BorderStyleBuilder.inBottom(): BorderStyleBuilder = bottomEdge()
internal fun BorderStyleBuilder.inTop(): BorderStyleBuilder = topEdge()
internal fun BorderStyleBuilder.inVertical(): BorderStyleBuilder = verticalEdges()
internal val ButtonStyle.typeDefault: StyleRule get() = defaultButton

/** A plain view styled by [rule], added to this parent. */
internal fun ViewManager.addView(rule: StyleRule): YogaLayout = lgView(rule)

/** Gives the customizer in use (see [ToolbarCustomizer.customizer]). */
internal object ToolbarCustomizerHolder {
    // The customizer is looked up on every call rather than held, so a customizer set later is
    // still used.
    fun get(): ToolbarCustomizer = ToolbarCustomizer.customizer
}
/**
 * This ignores its receiver and always yields the one ToolbarCustomizerHolder object.
 */
internal val ToolbarCustomizer.CustomizerHolder.holder: ToolbarCustomizerHolder get() = ToolbarCustomizerHolder
internal fun Toolbar.onFragmentPopped(fragment: Fragment) = ToolbarCustomizer.customizer.onFragmentPopped(this, fragment)
/**
 * The switched-to fragment comes before owner, matching the customizer's argument order.
 */
internal fun Toolbar.onFragmentSwitched(fragment: Fragment, owner: Fragment) = ToolbarCustomizer.customizer.onFragmentSwitched(this, fragment, owner)
