package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import jp.ne.alravel.varadero.models.ChangeOrderInput

import simplex.laguna.core.extensions.toEnumString
import simplex.laguna.ui.containers.YogaLayout

internal class TradeTypeLabelMapper(
    private val layout: YogaLayout
): (ChangeOrderInput?) -> String? {
    /**
     * Returns null when either the input or its tradeKbn is null, instead of any text.
     */
    override fun invoke(input: ChangeOrderInput?): String? {
        return input?.tradeKbn?.toEnumString(layout.context)
    }
}
