package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.select.MultiSelectCoordinator

// The label check box button (see [lgLabelCheckBoxButton]) under the names the benefit search's
// category and month sheets call.

fun <T> ViewManager.labelCheckBoxButton(
    vm: MultiSelectCoordinator<T>, item: T, index: Int, checked: Boolean, buttonTemplate: StyleRule?
): LabelCheckBoxButtonView = lgLabelCheckBoxButton(vm, item, index, checked, buttonTemplate)

fun <T> ViewManager.layoutLabelCheckBoxButton(
    vm: MultiSelectCoordinator<T>, item: T, index: Int, checked: Boolean, buttonTemplate: StyleRule?
): LabelCheckBoxButtonView = lgLabelCheckBoxButton(vm, item, index, checked, buttonTemplate)
