/*
 * Dark pool execution record keyed by order number and execution number, optionally linked to a
 * Stock.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseDarkPoolExec
import jp.ne.alravel.varadero.models.Stock
import org.kodein.di.LateInitKodein
import simplex.laguna.core.utils.PrimaryKeyed

class DarkPoolExec : BaseDarkPoolExec(), PrimaryKeyed {

    /**
     * Null numbers become empty strings, so the key pair never contains null.
     */
    override fun getPrimaryKey(): Any =
            (orderNo ?: "") to (execNo ?: "")

    var stock: Stock? = null

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
