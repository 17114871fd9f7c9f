package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.correct.common

import android.content.Context
import jp.ne.alravel.varadero.dto.IQH78Element
import simplex.laguna.core.extensions.toEnumString

internal class TradeTypeLabelMapper(private val context: Context) : (IQH78Element?) -> String? {
    /**
     * A null element and a null tradeKbn both give a null label.
     */
    override fun invoke(t: IQH78Element?): String? =
            t?.tradeKbn?.toEnumString(this.context)
}
