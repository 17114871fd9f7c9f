/*
 * Holds the IQH08 gateway response as 31 nullable values: two dates, 28 decimals and one
 * PreConfType. fillGwResponse reads them by position from a single iterator over the body, so the
 * order of assignments must match the order of elements. copyTo passes all 31 fields to another
 * instance. commonData is neither copied nor set by the parsing.
 */
package jp.ne.alravel.varadero.dto.base

import java.math.BigDecimal
import java.util.Date
import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.enums.PreConfType
import jp.ne.alravel.varadero.extensions.StringParsers
import org.json.JSONObject

abstract class BaseIQH08Response : Dto<BaseIQH08Response>, GwResponse {
    open var date1: Date? = null
    open var newrent: BigDecimal? = null
    open var newloan: BigDecimal? = null
    open var payrent: BigDecimal? = null
    open var payloan: BigDecimal? = null
    open var balrent: BigDecimal? = null
    open var balloan: BigDecimal? = null
    open var balsubtract: BigDecimal? = null
    open var contrent: BigDecimal? = null
    open var contloan: BigDecimal? = null
    open var contsubtract: BigDecimal? = null
    open var gyakuhibo: BigDecimal? = null
    open var trevolday: BigDecimal? = null
    open var contrate: BigDecimal? = null
    open var date2: Date? = null
    open var gkurismjk: BigDecimal? = null
    open var gkurijsbi: BigDecimal? = null
    open var gkkaismjk: BigDecimal? = null
    open var gkkaijsbi: BigDecimal? = null
    open var gkrate: BigDecimal? = null
    open var uriitbasmjk: BigDecimal? = null
    open var uriitbajsbi: BigDecimal? = null
    open var uriseidsmjk: BigDecimal? = null
    open var uriseidjsbi: BigDecimal? = null
    open var urirate: BigDecimal? = null
    open var kaiitbasmjk: BigDecimal? = null
    open var kaiitbajsbi: BigDecimal? = null
    open var kaiseidsmjk: BigDecimal? = null
    open var kaiseidjsbi: BigDecimal? = null
    open var kairate: BigDecimal? = null
    open var announcekbn: PreConfType? = null
    /**
     * Starts as CommonData.EMPTY and is left out of copyTo, so the target of a copy keeps its own
     * commonData.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    /**
     * The Any overload casts first, so passing anything other than a BaseIQH08Response throws
     * ClassCastException.
     */
    fun copyTo(model: Any) = copyTo(model as BaseIQH08Response)
    override fun copyTo(model: BaseIQH08Response) {
        // References are copied, so both instances share the same mutable Date objects; the
        // BigDecimal values are immutable.
        model.date1 = date1
        model.newrent = newrent
        model.newloan = newloan
        model.payrent = payrent
        model.payloan = payloan
        model.balrent = balrent
        model.balloan = balloan
        model.balsubtract = balsubtract
        model.contrent = contrent
        model.contloan = contloan
        model.contsubtract = contsubtract
        model.gyakuhibo = gyakuhibo
        model.trevolday = trevolday
        model.contrate = contrate
        model.date2 = date2
        model.gkurismjk = gkurismjk
        model.gkurijsbi = gkurijsbi
        model.gkkaismjk = gkkaismjk
        model.gkkaijsbi = gkkaijsbi
        model.gkrate = gkrate
        model.uriitbasmjk = uriitbasmjk
        model.uriitbajsbi = uriitbajsbi
        model.uriseidsmjk = uriseidsmjk
        model.uriseidjsbi = uriseidjsbi
        model.urirate = urirate
        model.kaiitbasmjk = kaiitbasmjk
        model.kaiitbajsbi = kaiitbajsbi
        model.kaiseidsmjk = kaiseidsmjk
        model.kaiseidjsbi = kaiseidjsbi
        model.kairate = kairate
        model.announcekbn = announcekbn
    }

    override fun toJsonObject(): JSONObject {
        // super.toJsonObject() supplies the object, and this class adds nothing to it.
        return super.toJsonObject().apply {

        }
    }

    override fun fillGwResponse(body: List<String>) {
        // Values are taken in order from the one iterator. Element 0 is date1, elements 1 to 13
        // are newrent through contrate, element 14 is date2, and elements 15 to 29 are the
        // remaining decimals.
        with(body.iterator()) {
            // Brings parseDate and parseDecimal into scope as extensions on each string that is
            // read.
            with(StringParsers) {
                date1 = nextValueOrEmpty().parseDate()
                newrent = nextValueOrEmpty().parseDecimal()
                newloan = nextValueOrEmpty().parseDecimal()
                payrent = nextValueOrEmpty().parseDecimal()
                payloan = nextValueOrEmpty().parseDecimal()
                balrent = nextValueOrEmpty().parseDecimal()
                balloan = nextValueOrEmpty().parseDecimal()
                balsubtract = nextValueOrEmpty().parseDecimal()
                contrent = nextValueOrEmpty().parseDecimal()
                contloan = nextValueOrEmpty().parseDecimal()
                contsubtract = nextValueOrEmpty().parseDecimal()
                gyakuhibo = nextValueOrEmpty().parseDecimal()
                trevolday = nextValueOrEmpty().parseDecimal()
                contrate = nextValueOrEmpty().parseDecimal()
                date2 = nextValueOrEmpty().parseDate()
                // The fifteen decimals from here form three groups of five (gk, uri and kai), and
                // each group ends with its rate field.
                gkurismjk = nextValueOrEmpty().parseDecimal()
                gkurijsbi = nextValueOrEmpty().parseDecimal()
                gkkaismjk = nextValueOrEmpty().parseDecimal()
                gkkaijsbi = nextValueOrEmpty().parseDecimal()
                gkrate = nextValueOrEmpty().parseDecimal()
                uriitbasmjk = nextValueOrEmpty().parseDecimal()
                uriitbajsbi = nextValueOrEmpty().parseDecimal()
                uriseidsmjk = nextValueOrEmpty().parseDecimal()
                uriseidjsbi = nextValueOrEmpty().parseDecimal()
                urirate = nextValueOrEmpty().parseDecimal()
                kaiitbasmjk = nextValueOrEmpty().parseDecimal()
                kaiitbajsbi = nextValueOrEmpty().parseDecimal()
                kaiseidsmjk = nextValueOrEmpty().parseDecimal()
                kaiseidjsbi = nextValueOrEmpty().parseDecimal()
                kairate = nextValueOrEmpty().parseDecimal()
                // The last field is looked up through PreConfType.fromHtsValue rather than
                // parsed.
                announcekbn = PreConfType.fromHtsValue(nextValueOrEmpty())
            }
        }
    }
}
