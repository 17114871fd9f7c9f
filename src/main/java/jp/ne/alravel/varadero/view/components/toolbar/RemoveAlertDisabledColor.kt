/*
 * Style function that sets the default color attribute, which RemoveAlertIconStyle uses for the
 * icon's not-enabled state.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.style.MutableStyle

internal object RemoveAlertDisabledColor : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.setColorAttr(R.attr.lg_color_default)
    }
}
