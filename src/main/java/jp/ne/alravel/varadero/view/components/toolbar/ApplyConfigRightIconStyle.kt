/*
 * Style function that applies the shared ToolbarRightIconStyle.default rule with the given
 * context, the same rule that ApplyDefaultRightIconStyle applies.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object ApplyConfigRightIconStyle : Function2<MutableStyle, Context, Unit> {
    override fun invoke(style: MutableStyle, context: Context) {
        style.applyRule(ToolbarRightIconStyle.default, context)
    }
}
