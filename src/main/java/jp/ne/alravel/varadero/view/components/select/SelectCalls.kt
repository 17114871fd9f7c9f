/*
 * Gives getter-style names and short aliases to members of the select sheet's config, its label,
 * button and view styles, its selection items and the multi-select coordinator. Each function
 * forwards to one member and adds no logic of its own. An item's check is held in that item's
 * selected subject, which the checked property both reads and writes. The coordinator wrappers are
 * of two kinds. bindAll and the radio binder start subscriptions and return a Disposable, which
 * the caller owns and must dispose to end the binding. toggleSelectAll and finish are one-shot
 * calls.
 */
package jp.ne.alravel.varadero.view.components.select

import android.content.Context
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import jp.ne.alravel.varadero.view.components.FormComponentStyle
import simplex.laguna.core.rx.boolFormat
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.style.BorderStyle
import simplex.laguna.ui.style.BorderStyleBuilder
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.views.CheckBoxUI
import simplex.laguna.ui.views.select.MultiSelectCoordinator
import simplex.laguna.ui.views.select.MultiSelectViewModel
import simplex.laguna.ui.views.select.SelectionItem

// The select sheet's config, coordinator and styles in the call forms the multi-select sheet uses.

/** A config with the defaults. */
fun ProjectSelectViewConfig.Companion.create(): ProjectSelectViewConfig = ProjectSelectViewConfig()

/**
 * Each getter reads the config's property at the moment it is called. Nothing is cached here.
 */
fun ProjectSelectViewConfig.getSelectItemStyle(): StyleRule = selectItemStyle
fun ProjectSelectViewConfig.getTitle(): String? = title
fun ProjectSelectViewConfig.getHint(): String? = hint
fun ProjectSelectViewConfig.isAutoDismiss(): Boolean = autoDismiss
fun ProjectSelectViewConfig.isShowBorder(): Boolean = showBorder
fun ProjectSelectViewConfig.isShowSelectAll(): Boolean = showSelectAll
fun ProjectSelectViewConfig.isShowDivider(): Boolean = showDivider
fun ProjectSelectViewConfig.isShowTitle(): Boolean = showTitle
fun ProjectSelectViewConfig.isShowProgress(): Boolean = showProgress
fun ProjectSelectViewConfig.getContainerStyle(): StyleRule = containerStyle
fun ProjectSelectViewConfig.getSelectType(): ProjectSelectViewConfig.SelectType = selectType
fun ProjectSelectViewConfig.getBodyStyle(): StyleRule = bodyStyle
fun ProjectSelectViewConfig.getScrollViewStyle(): StyleRule = scrollViewStyle
fun ProjectSelectViewConfig.isSearchable(): Boolean = searchable
fun ProjectSelectViewConfig.getCancelText(): String = cancelText
fun ProjectSelectViewConfig.getCancelButtonStyle(): StyleRule = cancelButtonStyle
fun ProjectSelectViewConfig.isDismissible(): Boolean = dismissible
fun ProjectSelectViewConfig.getApplyText(): String = applyText
fun ProjectSelectViewConfig.getApplyButtonStyle(): StyleRule = applyButtonStyle

/**
 * These hand back the style object's named rule as it is.
 */
fun FormComponentStyle.getContainer(): StyleRule = container
fun LabelStyle.getSize5(): StyleRule = size5
fun LabelStyle.getSize7(): StyleRule = size7
fun LabelStyle.getSize8(): StyleRule = size8
fun LabelStyle.getDefault(): StyleRule = default
fun LabelStyle.getPrimary(): StyleRule = primary
fun ButtonStyle.getDefaultButton(): StyleRule = defaultButton
fun ButtonStyle.getSizeMedium(): StyleRule = sizeMedium

/** The sheet's root: the fragment container rule. */
fun ViewStyle.getRootContainer(): StyleRule = fragmentContainer

/**
 * Returns the builder made from context, not a finished BorderStyle. The caller still has to build
 * it.
 */
fun BorderStyle.Companion.create(context: Context): BorderStyleBuilder = builder(context)

/**
 * Exposes the check box's container view so that callers can lay it out or add to it.
 */
fun CheckBoxUI.getContainer(): android.view.ViewGroup = container

/** The item's label. */
fun SelectionItem.labelSubject() = textSubject

/** The item's check. */
fun SelectionItem.checkedSubject() = selected

/**
 * The getter reads the current value of the selected subject. The setter emits on that subject,
 * and a BehaviorSubject re-emits even an unchanged value, so each assignment reaches every
 * observer of checkedSubject.
 */
var SelectionItem.checked: Boolean
    get() = selected.someValue()
    set(value) = selected.onNext(value)

/**
 * This is the view model that finish later writes the checked indexes into.
 */
fun <T> MultiSelectCoordinator<T>.viewModel(): MultiSelectViewModel<T> = selectViewModel
fun MultiSelectCoordinator<*>.selectionItems(): MutableList<SelectionItem> = items

/** True while every item is checked. */
val MultiSelectCoordinator<*>.selectedItems: Observable<Boolean> get() = allSelected

/** Indexes of the checked items. */
val MultiSelectCoordinator<*>.selectingIndexes: List<Int> get() = getCheckedIndexes()

/**
 * Forwards to toggleAll. What one toggle does depends only on the coordinator.
 */
fun MultiSelectCoordinator<*>.toggleSelectAll() = toggleAll()

/** Keeps the all/any flags in step with the items' checks. */
fun MultiSelectCoordinator<*>.bindAll(): Disposable = subscribeToItems()

/** Hands the checked indexes to the view model. */
fun MultiSelectCoordinator<*>.finish() = pushSelectionToViewModel()

/** Checking one item unchecks the others. */
object CheckBoxRadioBinder {
    // The binding lasts until the returned Disposable is disposed.
    fun bindCheckBoxesToRadio(selector: MultiSelectCoordinator<*>): Disposable = selector.bindCheckBoxForRadioButton()
}

/** [trueText] while [source] is true, else [falseText]. */
fun boolFormat(source: Observable<Boolean>, trueText: String, falseText: String): Observable<String> =
    source.boolFormat(trueText, falseText)

/** A row added to this manager (see [simplex.laguna.ui.views.addRow]). */
fun android.view.ViewManager.addRow(rule: StyleRule? = null): simplex.laguna.ui.containers.YogaLayout =
    simplex.laguna.ui.views.addRow(this, rule)
