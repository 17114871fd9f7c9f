/*
 * Holds one page of chart elements plus nextkey. fillGwResponseWithLocalData normalises the
 * elements, and toChartResponse then pairs nextkey with the bars that can be built from them.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH57Response
import simplex.laguna.core.extensions.isNullOrZero
import org.kodein.di.LateInitKodein

class IQH57Response : BaseIQH57Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Elements that yield no bar are dropped, and a null list gives an empty list, so the second
     * value of the pair is never null.
     */
    fun toChartResponse() = nextkey to (list?.map { it.toChartBarData() }?.filterNotNull() ?: listOf())

    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
        this@IQH57Response.list?.forEach {
            // Each price for which isNullOrZero holds is set to null, so toChartBarData later
            // discards that element.
            if(it.hjmne.isNullOrZero()) it.hjmne = null
            if(it.tkane.isNullOrZero()) it.tkane = null
            if(it.yasne.isNullOrZero()) it.yasne = null
            if(it.gzane.isNullOrZero()) it.gzane = null
        }
        // A blank nextkey is stored as null, so the pair from toChartResponse carries null rather
        // than a blank key.
        if (this@IQH57Response.nextkey?.isBlank() == true) this@IQH57Response.nextkey = null
    }
}
