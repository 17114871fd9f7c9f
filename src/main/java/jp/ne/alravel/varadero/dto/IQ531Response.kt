/*
 * After the base class fills local data, each list row's zero values become null, and the list is
 * emptied when no row keeps a close value.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQ531Response
import org.kodein.di.LateInitKodein
import simplex.laguna.core.extensions.isNullOrZero

class IQ531Response : BaseIQ531Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)

        list?.run {
            forEach {
                // Both null and zero end as null, so later code has a single marker for a missing
                // value.
                if (it.close.isNullOrZero()) it.close = null
                if (it.closeCmp.isNullOrZero()) it.closeCmp = null
                if (it.nikkei.isNullOrZero()) it.nikkei = null
                if (it.topix.isNullOrZero()) it.topix = null
            }

            // This is also true for an empty list, which then gets swapped for a new empty one.
            if (all { it.close == null }) {
                list = emptyList()
            }
        }
    }
}
