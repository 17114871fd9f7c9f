/*
 * Fetches the benefit details for one stock code. It builds an IQH29 request and sends it through
 * the gateway DAO. That DAO comes from the late-initialised Kodein context, so the context must be
 * set up before the first call.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dto.IQH29Request
import jp.ne.alravel.varadero.dto.IQH29Response
import jp.ne.alravel.varadero.enums.ScreenId
import org.kodein.di.generic.instance

/**
 *
 * 銘柄優待情報モデル.
 *
 * 株式銘柄優待情報を扱う。
 */
object StockBenefit {

    /**
     * DIコンテキスト.
     */
    val kodein = org.kodein.di.LateInitKodein()

    /**
     * GWアクセスDAO.
     */
    val gwDao: GwHttpDao by kodein.instance()

    /**
     * 銘柄優待情報の取得.(IQH29)
     *
     * @param screenId 画面ID
     * @param dscrCd 銘柄コード
     * @return IQH29Response 銘柄優待詳細取得レスポンス
     */
    suspend fun findStockBenefitDetail(screenId: ScreenId, dscrCd: String): IQH29Response {
        // Only the stock code is set on the request; every other field keeps whatever
        // IQH29Request's constructor gives it.
        val request = IQH29Request().apply {
            dscrCD = dscrCd
        }

        // The IQH29Response constructor reference is handed to sendRequest as the factory for the
        // result, and the screen ID is passed through unchanged.
        return gwDao.sendRequest(screenId, request, ::IQH29Response)
    }

}
