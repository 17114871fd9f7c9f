/*
 * Holds one flat set of account balances, buying power, margin, NISA and dated amount figures,
 * filled from a positional list of strings in a gateway response body. fillGwResponse walks that
 * list once, in order, turning each entry into a BigDecimal, Date or nullable String through the
 * StringParsers helpers. copyTo moves the parsed values onto another instance of the same type.
 * toJsonObject writes them back out under keys named after the properties. The three methods name
 * the same 52 fields, so a field added to or removed from one method has to change in the other
 * two to keep them in step.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwRequest
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue
import org.json.JSONException
import org.json.JSONObject

/**
 * Abstract base whose fields stay null until fillGwResponse or copyTo sets them; it implements
 * both Dto, for copying into another instance, and GwResponse, for filling from a gateway body.
 */
abstract class BaseIQH64Response
    : Dto<BaseIQH64Response>, GwResponse {

    var stockBuyingPower: BigDecimal? = null // 株式買付可能額
    var newMarginPower: BigDecimal? = null // 信用新規建余力
    var clientBuyingPower: BigDecimal? = null // お客様買付可能額
    // Each outCashPowerNDT date and the outCashPowerN amount after it are read as neighbouring
    // body entries, date first, so the two belong together only through their order in
    // fillGwResponse.
    var outCashPowerDT: Date? = null
    var outCashPower: BigDecimal? = null
    var outCashPower1DT: Date? = null
    var outCashPower1: BigDecimal? = null
    var outCashPower2DT: Date? = null
    var outCashPower2: BigDecimal? = null
    var outCashPower3DT: Date? = null
    var outCashPower3: BigDecimal? = null
    var marginMainteRatio: BigDecimal? = null // 委託保証金維持率
    var realMarginMainteRatio: BigDecimal? = null
    var addMarginPowerReal: BigDecimal? = null
    var realStockPower: BigDecimal? = null
    var ptsMarginPower: BigDecimal? = null // PTS保証金余力
    // Kept as text rather than parsed as a number; its paired amount is detailCDpower, read from
    // the next body entry.
    var detailCD: String? = null
    var detailCDpower: BigDecimal? = null
    var todayCashBalance: BigDecimal? = null // 当日現金残高
    var inCash: BigDecimal? = null // 入金金額
    var outCash: BigDecimal? = null // 出金金額
    var outCashRestComm: BigDecimal? = null // 出金可能額（手数料抜き）
    var trfTaxAmt: BigDecimal? = null // 譲渡益税見込額
    var availableCash: BigDecimal? = null // 現金保証金余力
    var fromMarginPower: BigDecimal? = null // 信用からの振替可能額
    var mgndetailCD: String? = null
    var mgndetailCDpower: BigDecimal? = null
    var mgntodayCashBalance: BigDecimal? = null //【信用】当日現金残高
    var mgncollateralAmt: BigDecimal? = null //【信用】担保保証金（評価額）
    var mgninCash: BigDecimal? = null //【信用】入金金額
    var mgnoutCash: BigDecimal? = null //【信用】出金金額
    var mgnoutCashRestComm: BigDecimal? = null //【信用】出金可能額（手数料抜き）
    var mgntrfTaxAmt: BigDecimal? = null //【信用】譲渡益税見込額
    var mgnoutCashRestUnrealized: BigDecimal? = null //【信用】出金可能額（未実現分除き）
    var mgnpaymentLoss: BigDecimal? = null //【信用】建玉損益
    var mgnavailableCash: BigDecimal? = null //【信用】現金保証金余力
    var mgnavailableDeposite: BigDecimal? = null
    var mgndemandDepositTotal: BigDecimal? = null //【信用】預り金合計
    var mgndemandDepositCash: BigDecimal? = null //【信用】預り金（現金）
    var mgndepositPowerCash: BigDecimal? = null
    var mgntotalPosAmt: BigDecimal? = null //【信用】建玉評価額
    var mgnfromMarginPower: BigDecimal? = null //【信用】信用からの振替可能額
    var mgnaddMarginPower: BigDecimal? = null //【信用】委託保証金追証額
    var nisaBuyingPower: BigDecimal? = null //【NISA】NISA買付可能額
    var nisaLimitPower: BigDecimal? = null //【NISA】残り枠
    // These seven fields are read last from the body, so a shorter body is most likely to leave
    // them without a value of their own.
    var tradeDt: Date? = null
    var valueDt0: Date? = null
    var valueDt1: Date? = null
    var valueDt2: Date? = null
    var amount0: BigDecimal? = null
    var amount1: BigDecimal? = null
    var amount2: BigDecimal? = null

    // Starts as the EMPTY constant rather than null; neither fillGwResponse nor copyTo in this
    // class touches it, so it is set elsewhere or stays EMPTY.
    override var commonData = GwResponse.CommonData.EMPTY

    // Untyped entry point: the cast throws ClassCastException when model is not a
    // BaseIQH64Response, before any field is copied.
    fun copyTo(model: Any) = copyTo(model as BaseIQH64Response)

    // Assigns every field onto model, nulls included, so the target's earlier values are always
    // overwritten. The BigDecimal and Date objects are shared by reference rather than cloned, and
    // Date is mutable, so changing a Date on one instance changes it on the other as well.
    // commonData is not copied.
    override fun copyTo(model: BaseIQH64Response) {
        model.stockBuyingPower = stockBuyingPower
        model.newMarginPower = newMarginPower
        model.clientBuyingPower = clientBuyingPower
        model.outCashPowerDT = outCashPowerDT
        model.outCashPower = outCashPower
        model.outCashPower1DT = outCashPower1DT
        model.outCashPower1 = outCashPower1
        model.outCashPower2DT = outCashPower2DT
        model.outCashPower2 = outCashPower2
        model.outCashPower3DT = outCashPower3DT
        model.outCashPower3 = outCashPower3
        model.marginMainteRatio = marginMainteRatio
        model.realMarginMainteRatio = realMarginMainteRatio
        model.addMarginPowerReal = addMarginPowerReal
        model.realStockPower = realStockPower
        model.ptsMarginPower = ptsMarginPower
        model.detailCD = detailCD
        model.detailCDpower = detailCDpower
        model.todayCashBalance = todayCashBalance
        model.inCash = inCash
        model.outCash = outCash
        model.outCashRestComm = outCashRestComm
        model.trfTaxAmt = trfTaxAmt
        model.availableCash = availableCash
        model.fromMarginPower = fromMarginPower
        model.mgndetailCD = mgndetailCD
        model.mgndetailCDpower = mgndetailCDpower
        model.mgntodayCashBalance = mgntodayCashBalance
        model.mgncollateralAmt = mgncollateralAmt
        model.mgninCash = mgninCash
        model.mgnoutCash = mgnoutCash
        model.mgnoutCashRestComm = mgnoutCashRestComm
        model.mgntrfTaxAmt = mgntrfTaxAmt
        model.mgnoutCashRestUnrealized = mgnoutCashRestUnrealized
        model.mgnpaymentLoss = mgnpaymentLoss
        model.mgnavailableCash = mgnavailableCash
        model.mgnavailableDeposite = mgnavailableDeposite
        model.mgndemandDepositTotal = mgndemandDepositTotal
        model.mgndemandDepositCash = mgndemandDepositCash
        model.mgndepositPowerCash = mgndepositPowerCash
        model.mgntotalPosAmt = mgntotalPosAmt
        model.mgnfromMarginPower = mgnfromMarginPower
        model.mgnaddMarginPower = mgnaddMarginPower
        model.nisaBuyingPower = nisaBuyingPower
        model.nisaLimitPower = nisaLimitPower
        model.tradeDt = tradeDt
        model.valueDt0 = valueDt0
        model.valueDt1 = valueDt1
        model.valueDt2 = valueDt2
        model.amount0 = amount0
        model.amount1 = amount1
        model.amount2 = amount2
    }

    // The body is positional: each field takes the next value from this one iterator, so a field's
    // place in the list is fixed only by the order of the statements below. Inserting, removing or
    // reordering one line shifts every later field onto the wrong value.
    override fun fillGwResponse(body: List<String>) {
        val iterator = body.iterator()

        // Brings the StringParsers helpers into scope so parseDecimal, parseDate and
        // nonEmptyOrNull can be called on each raw string.
        with(StringParsers) {
            // The cash-account block comes first: stockBuyingPower is the first entry (index 0),
            // and the block runs through fromMarginPower at index 24, which is 25 values in all.
            stockBuyingPower = iterator.nextValueOrEmpty().parseDecimal()
            newMarginPower = iterator.nextValueOrEmpty().parseDecimal()
            clientBuyingPower = iterator.nextValueOrEmpty().parseDecimal()
            outCashPowerDT = iterator.nextValueOrEmpty().parseDate()
            outCashPower = iterator.nextValueOrEmpty().parseDecimal()
            outCashPower1DT = iterator.nextValueOrEmpty().parseDate()
            outCashPower1 = iterator.nextValueOrEmpty().parseDecimal()
            outCashPower2DT = iterator.nextValueOrEmpty().parseDate()
            outCashPower2 = iterator.nextValueOrEmpty().parseDecimal()
            outCashPower3DT = iterator.nextValueOrEmpty().parseDate()
            outCashPower3 = iterator.nextValueOrEmpty().parseDecimal()
            marginMainteRatio = iterator.nextValueOrEmpty().parseDecimal()
            realMarginMainteRatio = iterator.nextValueOrEmpty().parseDecimal()
            addMarginPowerReal = iterator.nextValueOrEmpty().parseDecimal()
            realStockPower = iterator.nextValueOrEmpty().parseDecimal()
            ptsMarginPower = iterator.nextValueOrEmpty().parseDecimal()
            // Unlike its neighbours this entry is not parsed as a number; it stays a string, with
            // nonEmptyOrNull applied to it.
            detailCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
            detailCDpower = iterator.nextValueOrEmpty().parseDecimal()
            todayCashBalance = iterator.nextValueOrEmpty().parseDecimal()
            inCash = iterator.nextValueOrEmpty().parseDecimal()
            outCash = iterator.nextValueOrEmpty().parseDecimal()
            outCashRestComm = iterator.nextValueOrEmpty().parseDecimal()
            trfTaxAmt = iterator.nextValueOrEmpty().parseDecimal()
            availableCash = iterator.nextValueOrEmpty().parseDecimal()
            fromMarginPower = iterator.nextValueOrEmpty().parseDecimal()

            // The margin block starts here at index 25 (the 26th value) and, counting the two NISA
            // fields, runs through nisaLimitPower at index 44, which is 20 values.
            mgndetailCD = iterator.nextValueOrEmpty().nonEmptyOrNull()
            mgndetailCDpower = iterator.nextValueOrEmpty().parseDecimal()
            mgntodayCashBalance = iterator.nextValueOrEmpty().parseDecimal()
            mgncollateralAmt = iterator.nextValueOrEmpty().parseDecimal()
            mgninCash = iterator.nextValueOrEmpty().parseDecimal()
            mgnoutCash = iterator.nextValueOrEmpty().parseDecimal()
            mgnoutCashRestComm = iterator.nextValueOrEmpty().parseDecimal()
            mgntrfTaxAmt = iterator.nextValueOrEmpty().parseDecimal()
            mgnoutCashRestUnrealized = iterator.nextValueOrEmpty().parseDecimal()
            mgnpaymentLoss = iterator.nextValueOrEmpty().parseDecimal()
            mgnavailableCash = iterator.nextValueOrEmpty().parseDecimal()
            mgnavailableDeposite = iterator.nextValueOrEmpty().parseDecimal()
            mgndemandDepositTotal = iterator.nextValueOrEmpty().parseDecimal()
            mgndemandDepositCash = iterator.nextValueOrEmpty().parseDecimal()
            mgndepositPowerCash = iterator.nextValueOrEmpty().parseDecimal()
            mgntotalPosAmt = iterator.nextValueOrEmpty().parseDecimal()
            mgnfromMarginPower = iterator.nextValueOrEmpty().parseDecimal()
            mgnaddMarginPower = iterator.nextValueOrEmpty().parseDecimal()
            nisaBuyingPower = iterator.nextValueOrEmpty().parseDecimal()
            nisaLimitPower = iterator.nextValueOrEmpty().parseDecimal()

            // The dated block starts at index 45: four dates, then three amounts, so amount2 is
            // index 51 and a complete body carries 52 entries.
            tradeDt = iterator.nextValueOrEmpty().parseDate()
            valueDt0 = iterator.nextValueOrEmpty().parseDate()
            valueDt1 = iterator.nextValueOrEmpty().parseDate()
            valueDt2 = iterator.nextValueOrEmpty().parseDate()
            amount0 = iterator.nextValueOrEmpty().parseDecimal()
            amount1 = iterator.nextValueOrEmpty().parseDecimal()
            amount2 = iterator.nextValueOrEmpty().parseDecimal()
        }
    }

    // Only delegates to the GwResponse behaviour; no field of this class is touched here, so every
    // field keeps whatever value it already had.
    override fun fillGwResponseOnNoDataError(request: GwRequest, body: List<String>) {
        super.fillGwResponseOnNoDataError(request, body)
    }

    // Also delegates unchanged, so filling from local data leaves this class's fields as they
    // were.
    override fun fillGwResponseWithLocalData(request: GwRequest) {
        super.fillGwResponseWithLocalData(request)
    }

    // put on JSONObject can throw JSONException, which is declared here for Java callers.
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        // Each key equals its property name, including the spelling mgnavailableDeposite, and each
        // value is formatted by the matching htsValue overload. Under org.json, putting a null
        // value removes the key, so any field that is still null is left out of the output instead
        // of being written as null.
        return JSONObject().apply {
            // BigDecimal fields go through htsValue only when non-null, so a missing amount yields
            // an absent key, not zero.
            put("stockBuyingPower", stockBuyingPower?.htsValue())
            put("newMarginPower", newMarginPower?.htsValue())
            put("clientBuyingPower", clientBuyingPower?.htsValue())
            // Date fields use the Date overload of htsValue, so dates and amounts are formatted by
            // different functions even though they sit side by side here.
            put("outCashPowerDT", outCashPowerDT?.htsValue())
            put("outCashPower", outCashPower?.htsValue())
            put("outCashPower1DT", outCashPower1DT?.htsValue())
            put("outCashPower1", outCashPower1?.htsValue())
            put("outCashPower2DT", outCashPower2DT?.htsValue())
            put("outCashPower2", outCashPower2?.htsValue())
            put("outCashPower3DT", outCashPower3DT?.htsValue())
            put("outCashPower3", outCashPower3?.htsValue())
            put("marginMainteRatio", marginMainteRatio?.htsValue())
            put("realMarginMainteRatio", realMarginMainteRatio?.htsValue())
            put("addMarginPowerReal", addMarginPowerReal?.htsValue())
            put("realStockPower", realStockPower?.htsValue())
            put("ptsMarginPower", ptsMarginPower?.htsValue())
            // the formatted result is not used; the raw code is stored
            put("detailCD", detailCD?.also { it.htsValue() })
            put("detailCDpower", detailCDpower?.htsValue())
            put("todayCashBalance", todayCashBalance?.htsValue())
            put("inCash", inCash?.htsValue())
            put("outCash", outCash?.htsValue())
            put("outCashRestComm", outCashRestComm?.htsValue())
            put("trfTaxAmt", trfTaxAmt?.htsValue())
            put("availableCash", availableCash?.htsValue())
            put("fromMarginPower", fromMarginPower?.htsValue())
            put("mgndetailCD", mgndetailCD?.also { it.htsValue() })
            put("mgndetailCDpower", mgndetailCDpower?.htsValue())
            put("mgntodayCashBalance", mgntodayCashBalance?.htsValue())
            put("mgncollateralAmt", mgncollateralAmt?.htsValue())
            put("mgninCash", mgninCash?.htsValue())
            put("mgnoutCash", mgnoutCash?.htsValue())
            put("mgnoutCashRestComm", mgnoutCashRestComm?.htsValue())
            put("mgntrfTaxAmt", mgntrfTaxAmt?.htsValue())
            put("mgnoutCashRestUnrealized", mgnoutCashRestUnrealized?.htsValue())
            put("mgnpaymentLoss", mgnpaymentLoss?.htsValue())
            put("mgnavailableCash", mgnavailableCash?.htsValue())
            put("mgnavailableDeposite", mgnavailableDeposite?.htsValue())
            put("mgndemandDepositTotal", mgndemandDepositTotal?.htsValue())
            put("mgndemandDepositCash", mgndemandDepositCash?.htsValue())
            put("mgndepositPowerCash", mgndepositPowerCash?.htsValue())
            put("mgntotalPosAmt", mgntotalPosAmt?.htsValue())
            put("mgnfromMarginPower", mgnfromMarginPower?.htsValue())
            put("mgnaddMarginPower", mgnaddMarginPower?.htsValue())
            put("nisaBuyingPower", nisaBuyingPower?.htsValue())
            put("nisaLimitPower", nisaLimitPower?.htsValue())

            // The dated block is written in the same order as it is read, which keeps the three
            // methods easy to compare line by line.
            put("tradeDt", tradeDt?.htsValue())
            put("valueDt0", valueDt0?.htsValue())
            put("valueDt1", valueDt1?.htsValue())
            put("valueDt2", valueDt2?.htsValue())
            // The amounts follow the dates, matching the read order in fillGwResponse.
            put("amount0", amount0?.htsValue())
            put("amount1", amount1?.htsValue())
            put("amount2", amount2?.htsValue())
        }
    }
}
