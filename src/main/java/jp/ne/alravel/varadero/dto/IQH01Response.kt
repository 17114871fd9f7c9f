/*
 * Post-processes IQH01 responses. hasNext reports another page while nextkey is present, and
 * fillGwResponseWithLocalData cleans each element before callers read it.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.base.BaseIQH01Response

import org.kodein.di.LateInitKodein

import simplex.laguna.core.extensions.isNullOrZero

/**
 * [IQH01Request]のレスポンス
 *
 */
class IQH01Response: BaseIQH01Response(), ScrollableResult {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }


    /**
     * A null, empty or whitespace-only nextkey means the last page has been reached.
     */
    override fun hasNext(): Boolean = !nextkey.isNullOrBlank()


    override fun fillGwResponseWithLocalData(request: GwRequest) {
        list?.forEach { el ->
            if(el.zenhaba.isNullOrZero()){
                // Zero and null both end up as null, so readers only need a null check.
                el.zenhaba = null
            }
            // Fills the Date next to the raw time string, using the shared converter.
            el.timeValue = StockAlertConverter.instance.parseTime(el.time)
        }
    }

}
