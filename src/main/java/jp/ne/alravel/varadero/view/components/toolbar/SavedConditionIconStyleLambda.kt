/*
 * Style callback for the saved-condition icon. It applies the default right-icon rule first, then
 * installs the state list that switches colour by enabled state.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.content.Context
import simplex.laguna.ui.style.MutableStyle

internal object SavedConditionIconStyleLambda : (MutableStyle, Context) -> Unit {
    override fun invoke(style: MutableStyle, context: Context) {
        style.applyRule(ToolbarRightIconStyle.default, context)
        style.setStateStyleList(ToolbarRightIconStyle.primaryIconStyleList)
    }
}
