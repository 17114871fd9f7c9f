/*
 * Hosts a LabelCheckBoxButtonUI built from the given field view model and optional style rule, so
 * that UI can be placed in layouts as an Android view.
 */
package jp.ne.alravel.varadero.view.components

import android.content.Context
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.FieldViewModel

open class LabelCheckBoxButtonView(
    context: Context, vm: FieldViewModel, rule:StyleRule?
) : UiHostView<LabelCheckBoxButtonUI>(context, LabelCheckBoxButtonUI(vm, rule))
