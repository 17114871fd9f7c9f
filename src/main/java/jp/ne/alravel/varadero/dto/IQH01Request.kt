/*
 * Builds IQH01 requests for one stock and pages through the results. createRequest fills the code,
 * market type and count, applyNextFromResponse carries the response's nextkey into the next call,
 * and resetPageInfo clears it so the next call starts again from the first page.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH01Request
import jp.ne.alravel.varadero.models.Stock

import org.kodein.di.LateInitKodein

/**
 * 時系列データ取得
 *
 */
class IQH01Request: BaseIQH01Request(), ScrollableRequest<IQH01Response> {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()

        fun createRequest(stock: Stock, reqn: Int) = IQH01Request().apply {
            fcod = stock.code
            thjcd = stock.searchMarketType
            // The count is sent as text, so 20 becomes "20".
            this.reqn = "$reqn"
        }
    }


    override fun applyNextFromResponse(response: IQH01Response) {
        this.nextkey = response.nextkey
    }

    override fun resetPageInfo() {
        this.nextkey = null
    }

}
