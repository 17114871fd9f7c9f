/*
 * Base for a stock order panel: subclasses supply refresh, the title and the subtitle, and
 * stockOrderMessage repeats the subtitle unless a subclass overrides it.
 */
package jp.ne.alravel.varadero.view.layout.sp.dialogs.stockorder.common

import android.content.Context
import jp.ne.alravel.varadero.enums.OrderViewType
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.booleanSubject

abstract class BaseStockOrderPanel(val context: Context, override val kodein: Kodein): KodeinAware {
    /**
     * Busy flag of the panel, exposed as a stream for observers.
     */
    @RxField
    val busySubject = booleanSubject()
    /**
     * Null until the owner assigns the order view type.
     */
    var viewType: OrderViewType? = null

    abstract fun refresh()

    abstract fun getTitle(context: Context)
            : String?

    abstract fun getSubtitle(): String?

    /** The message under the completion mark: the subtitle (what was done, and when). */
    open val stockOrderMessage: String?
        get() = getSubtitle()

    fun bindViewParam(param: StockOrderViewParam) {
    }
}
