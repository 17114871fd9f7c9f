/*
 * Decodes the gateway response for a single stock alert into ten nullable fields that subclasses
 * inherit. fillGwResponse reads the body by position with one iterator, and copyTo transfers all
 * ten decoded fields to another instance of the same base type.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.extensions.StringParsers.nonEmptyOrNull

abstract class BaseIQH17Response: Dto<BaseIQH17Response>, GwResponse {
    /**
     * Starts as the EMPTY constant, and neither copyTo nor fillGwResponse here writes it.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY
    var alertId: String? = null
    var secKbn: String? = null
    var thjcd: SearchMarketType? = null
    var dscrCD: String? = null
    var triggerType: String? = null
    var triggerValue: String? = null
    var triggerCondition: String? = null
    var triggerStatus: String? = null
    var execDT: String? = null
    var execTime: String? = null

    fun copyTo(o: Any?) {
        // Throws if o is null or not a BaseIQH17Response, because of the as cast.
        copyTo(o as BaseIQH17Response)
    }

    override fun copyTo(model: BaseIQH17Response) {
        model.alertId = this.alertId
        model.secKbn = this.secKbn
        model.thjcd = this.thjcd
        model.dscrCD = this.dscrCD
        model.triggerType = this.triggerType
        model.triggerValue = this.triggerValue
        model.triggerCondition = this.triggerCondition
        model.triggerStatus = this.triggerStatus
        model.execDT = this.execDT
        model.execTime = this.execTime
    }

    override fun fillGwResponse(body: List<String>) {
        // Each nextValueOrEmpty call advances this same iterator, so the assignments below must
        // stay in the body's field order; moving one line shifts every later field.
        val i = body.iterator()
        alertId = nonEmptyOrNull(i.nextValueOrEmpty())
        secKbn = nonEmptyOrNull(i.nextValueOrEmpty())
        // The market type goes through SearchMarketType.fromHtsValue instead of nonEmptyOrNull, so
        // its value for an empty field is whatever that function returns.
        thjcd = SearchMarketType.fromHtsValue(i.nextValueOrEmpty())
        dscrCD = nonEmptyOrNull(i.nextValueOrEmpty())
        triggerType = nonEmptyOrNull(i.nextValueOrEmpty())
        triggerValue = nonEmptyOrNull(i.nextValueOrEmpty())
        triggerCondition = nonEmptyOrNull(i.nextValueOrEmpty())
        triggerStatus = nonEmptyOrNull(i.nextValueOrEmpty())
        execDT = nonEmptyOrNull(i.nextValueOrEmpty())
        execTime = nonEmptyOrNull(i.nextValueOrEmpty())
    }
}
