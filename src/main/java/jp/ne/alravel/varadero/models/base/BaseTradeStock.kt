/*
 * Holds one stock's trading attributes as a flat set of nullable properties and copies them from
 * one instance to another. Every property starts as null and is open, so subclasses can override
 * its accessors. The class is abstract, so only subclasses can be created. copyTo(Any) casts its
 * argument and forwards to copyTo(BaseTradeStock), which assigns each field of this onto the
 * target one by one; the two overloads share no state beyond the fields themselves.
 */
package jp.ne.alravel.varadero.models.base

import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

import jp.ne.alravel.varadero.enums.BlastStopMaskType
import jp.ne.alravel.varadero.enums.TradeStopMaskType
import jp.ne.alravel.varadero.models.ClearCrossOrderAvailableDate

@Suppress("unused")
abstract class BaseTradeStock : Serializable {

    /**
     * No property has a non-null default, so readers must null-check every one, including the
     * BigDecimal amounts and the Date fields.
     */
    open var dscrCD: String? = null
    open var dscrName: String? = null
    open var marketCD: String? = null
    open var primaryMarketCD: String? = null
    open var tseListDptKbn: String? = null
    open var oseListDptKbn: String? = null
    open var nseListDptKbn: String? = null
    open var njseLstDptKbn: String? = null
    open var fseLstDptKbn: String? = null
    open var sseLstDptKbn: String? = null
    open var jseListDptKbn: String? = null
    open var ptsListDptKbn: String? = null
    open var dayMrgHandlingKbn: String? = null
    open var tseLndBrrKbn: String? = null
    open var nseLndBrrKbn: String? = null
    open var fseLndBrrKbn: String? = null
    open var sseLndBrrKbn: String? = null
    open var jnxLndBrrKbn: String? = null
    open var tseGnlMrgKbn: String? = null
    open var nseGnlMrgKbn: String? = null
    open var fseGnlMrgKbn: String? = null
    open var sseGnlMrgKbn: String? = null
    open var jnxGnlMrgKbn: String? = null
    open var tseShortMrgKbn: String? = null
    open var nseShortMrgKbn: String? = null
    open var fseShortMrgKbn: String? = null
    open var sseShortMrgKbn: String? = null
    open var jnxShortMrgKbn: String? = null
    open var mmflg: String? = null
    open var regulationflg: String? = null
    open var orderUnit: BigDecimal? = null
    open var spAccKbn: String? = null
    open var sellablenominal: BigDecimal? = null
    open var genKinshiMsk: String? = null
    open var sysMrgNewClStopMsk: String? = null
    open var sysMrgClStopMsk: String? = null
    open var gnlMrgNewStopMsk: String? = null
    open var gnlMrgClStopMsk: String? = null
    open var ptsMrgNewStopMsk: String? = null
    open var ptsMrgClStopMsk: String? = null
    open var shortMrgNewStopMsk: String? = null
    open var shortMrgClStopMsk: String? = null
    open var highLmtPrc: BigDecimal? = null
    open var lowLmtPrc: BigDecimal? = null
    open var smallTick: String? = null
    open var ptsLndBrrKbn: String? = null
    open var darkPoolHandlingKbn: String? = null
    open var jnxHandlingKbn: String? = null
    open var crossHighLmtPrc: BigDecimal? = null
    open var crossLowLmtPrc: BigDecimal? = null
    open var exRightFixDt: Date? = null
    open var stockholderFixMonth: String? = null
    open var longStockholdFlg: String? = null
    open var sellingBalTnk: BigDecimal? = null
    open var chargeLoanLmtTnk: BigDecimal? = null
    open var stockLoanRateTnk: BigDecimal? = null
    open var chargeLoanPrcTnk: BigDecimal? = null
    /**
     * Only the list reference is stored; the List type is read-only here, but the object behind it
     * may be mutable and shared with whoever assigned it.
     */
    open var clearCrossOrderAvailableDtTnkList: List<ClearCrossOrderAvailableDate>? = null
    open var clearCrossOrderDefaultDtTnk: Date? = null
    open var clearCrossOrderAvailableDtIpnList: List<ClearCrossOrderAvailableDate>? = null
    open var clearCrossOrderDefaultDtIpn: Date? = null
    open var sellingBalItnt: BigDecimal? = null
    open var chargeLoanLmtItnt: BigDecimal? = null
    open var chargeLoanPrcItnt: BigDecimal? = null
    /**
     * These last two are enum-typed, unlike the String mask fields above, so they can hold only
     * the declared constants or null.
     */
    open var zenKinshiMsk: TradeStopMaskType? = null
    open var blastStopMsk: BlastStopMaskType? = null

    /**
     * Used when the caller's static type is Any. The cast throws ClassCastException if o is not a
     * BaseTradeStock. The forwarded call dispatches virtually, so a subclass override of the typed
     * overload also runs from here.
     */
    open fun copyTo(o: Any) {
        copyTo(o as BaseTradeStock)
    }

    /**
     * Overwrites every property of model with this object's value, including nulls. The copy is
     * shallow: model ends up sharing the same Date and List instances, so a later change to a Date
     * or a mutable list shows through both objects. A new property is not copied unless a matching
     * line is added here; the assignments are independent, so their order does not matter.
     */
    open fun copyTo(model: BaseTradeStock) {
        // Example: if this.dscrCD is null and model.dscrCD is "A", model.dscrCD is null after the
        // call.
        model.dscrCD = this.dscrCD
        model.dscrName = this.dscrName
        model.marketCD = this.marketCD
        model.primaryMarketCD = this.primaryMarketCD
        model.tseListDptKbn = this.tseListDptKbn
        model.oseListDptKbn = this.oseListDptKbn
        model.nseListDptKbn = this.nseListDptKbn
        model.njseLstDptKbn = this.njseLstDptKbn
        model.fseLstDptKbn = this.fseLstDptKbn
        model.sseLstDptKbn = this.sseLstDptKbn
        model.jseListDptKbn = this.jseListDptKbn
        model.ptsListDptKbn = this.ptsListDptKbn
        model.dayMrgHandlingKbn = this.dayMrgHandlingKbn
        model.tseLndBrrKbn = this.tseLndBrrKbn
        model.nseLndBrrKbn = this.nseLndBrrKbn
        model.fseLndBrrKbn = this.fseLndBrrKbn
        model.sseLndBrrKbn = this.sseLndBrrKbn
        model.jnxLndBrrKbn = this.jnxLndBrrKbn
        model.tseGnlMrgKbn = this.tseGnlMrgKbn
        model.nseGnlMrgKbn = this.nseGnlMrgKbn
        model.fseGnlMrgKbn = this.fseGnlMrgKbn
        model.sseGnlMrgKbn = this.sseGnlMrgKbn
        model.jnxGnlMrgKbn = this.jnxGnlMrgKbn
        model.tseShortMrgKbn = this.tseShortMrgKbn
        model.nseShortMrgKbn = this.nseShortMrgKbn
        model.fseShortMrgKbn = this.fseShortMrgKbn
        model.sseShortMrgKbn = this.sseShortMrgKbn
        model.jnxShortMrgKbn = this.jnxShortMrgKbn
        model.mmflg = this.mmflg
        model.regulationflg = this.regulationflg
        model.orderUnit = this.orderUnit
        model.spAccKbn = this.spAccKbn
        model.sellablenominal = this.sellablenominal
        model.genKinshiMsk = this.genKinshiMsk
        model.sysMrgNewClStopMsk = this.sysMrgNewClStopMsk
        model.sysMrgClStopMsk = this.sysMrgClStopMsk
        model.gnlMrgNewStopMsk = this.gnlMrgNewStopMsk
        model.gnlMrgClStopMsk = this.gnlMrgClStopMsk
        model.ptsMrgNewStopMsk = this.ptsMrgNewStopMsk
        model.ptsMrgClStopMsk = this.ptsMrgClStopMsk
        model.shortMrgNewStopMsk = this.shortMrgNewStopMsk
        model.shortMrgClStopMsk = this.shortMrgClStopMsk
        model.highLmtPrc = this.highLmtPrc
        model.lowLmtPrc = this.lowLmtPrc
        model.smallTick = this.smallTick
        model.ptsLndBrrKbn = this.ptsLndBrrKbn
        model.darkPoolHandlingKbn = this.darkPoolHandlingKbn
        model.jnxHandlingKbn = this.jnxHandlingKbn
        model.crossHighLmtPrc = this.crossHighLmtPrc
        model.crossLowLmtPrc = this.crossLowLmtPrc
        model.exRightFixDt = this.exRightFixDt
        model.stockholderFixMonth = this.stockholderFixMonth
        model.longStockholdFlg = this.longStockholdFlg
        model.sellingBalTnk = this.sellingBalTnk
        model.chargeLoanLmtTnk = this.chargeLoanLmtTnk
        model.stockLoanRateTnk = this.stockLoanRateTnk
        model.chargeLoanPrcTnk = this.chargeLoanPrcTnk
        model.clearCrossOrderAvailableDtTnkList = this.clearCrossOrderAvailableDtTnkList
        model.clearCrossOrderDefaultDtTnk = this.clearCrossOrderDefaultDtTnk
        model.clearCrossOrderAvailableDtIpnList = this.clearCrossOrderAvailableDtIpnList
        model.clearCrossOrderDefaultDtIpn = this.clearCrossOrderDefaultDtIpn
        model.sellingBalItnt = this.sellingBalItnt
        model.chargeLoanLmtItnt = this.chargeLoanLmtItnt
        model.chargeLoanPrcItnt = this.chargeLoanPrcItnt
        // Enum constants are single shared instances, so copying the reference leaves nothing
        // shared that could change.
        model.zenKinshiMsk = this.zenKinshiMsk
        model.blastStopMsk = this.blastStopMsk
    }
}
