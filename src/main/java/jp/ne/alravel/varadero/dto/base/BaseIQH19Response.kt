/*
 * Holds the IQH19 gateway response for one alert and fills it from a positional list of strings.
 * fillGwResponse reads the body strictly in field order, and copyTo copies every parsed field onto
 * another instance.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers

// IQH19
abstract class BaseIQH19Response : Dto<BaseIQH19Response>, GwResponse {
    /** アラートID */
    open var alertId: String? = null

    /** 証券区分 */
    open var secKbn: String? = null

    /** 取引所コード */
    open var thjcd: SearchMarketType? = null

    open var dscrCD: String? = null

    /** トリガータイプ */
    open var triggerType: String? = null

    /** トリガー値 */
    open var triggerValue: String? = null

    /** トリガー条件 */
    open var triggerCondition: String? = null

    /** トリガー状態 */
    open var triggerStatus: String? = null

    /** 実行日時 */
    open var execDT: String? = null

    /** 実行時間 */
    open var execTime: String? = null

    override fun copyTo(model: BaseIQH19Response) {
        model.alertId = alertId
        model.secKbn = secKbn
        model.thjcd = thjcd
        model.dscrCD = dscrCD
        model.triggerType = triggerType
        model.triggerValue = triggerValue
        model.triggerCondition = triggerCondition
        model.triggerStatus = triggerStatus
        model.execDT = execDT
        model.execTime = execTime
    }

    /**
     * Starts as CommonData.EMPTY; fillGwResponse never assigns it, so it keeps whatever value is
     * set elsewhere.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    override fun fillGwResponse(body: List<String>) {
        // One iterator serves every read, so the reads must follow the order of the values in the
        // body; adding or dropping a read shifts every later field by one.
        val itr = body.iterator()
        with(StringParsers) {
            alertId = itr.nextValueOrEmpty().nonEmptyOrNull()
            secKbn = itr.nextValueOrEmpty().nonEmptyOrNull()
            // The market code goes straight to SearchMarketType.fromHtsValue instead of through
            // nonEmptyOrNull, so how an empty or unknown value maps is up to that function.
            thjcd = SearchMarketType.fromHtsValue(itr.nextValueOrEmpty())
            dscrCD = itr.nextValueOrEmpty().nonEmptyOrNull()
            triggerType = itr.nextValueOrEmpty().nonEmptyOrNull()
            triggerValue = itr.nextValueOrEmpty().nonEmptyOrNull()
            triggerCondition = itr.nextValueOrEmpty().nonEmptyOrNull()
            triggerStatus = itr.nextValueOrEmpty().nonEmptyOrNull()
            execDT = itr.nextValueOrEmpty().nonEmptyOrNull()
            execTime = itr.nextValueOrEmpty().nonEmptyOrNull()
        }
    }
}
