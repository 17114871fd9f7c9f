/*
 * Specializes SingleSelectViewModel to BigDecimal choices, passing its optional label resource and
 * formatter straight to the base class.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.chartconfig

import android.content.Context

import java.math.BigDecimal

import simplex.laguna.ui.views.select.SingleSelectViewModel

class InputPickerViewModel(
    parameterNameResId: Int? = null,
    formatter: ((Context, BigDecimal) -> String)? = null
) : SingleSelectViewModel<BigDecimal>(parameterNameResId, formatter)
