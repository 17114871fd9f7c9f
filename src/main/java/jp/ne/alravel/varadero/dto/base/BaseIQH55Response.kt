/*
 * Holds the shared set of 118 nullable text fields of an IQH55 gateway response and moves them
 * along three paths. fillGwResponse fills the fields from a positional list of strings, one item
 * per field in declaration order. copyTo copies every field onto another instance, and
 * toJsonObject writes them into a JSONObject keyed by each field's name. All three methods and the
 * declarations list the fields in the same order, so a field that is added, removed or moved must
 * be changed in all four places, or body positions will land in the wrong properties. commonData
 * is the only other state, and none of the three methods reads or writes it.
 */
package jp.ne.alravel.varadero.dto.base

import jp.ne.alravel.varadero.dao.http.nextValueOrEmpty
import jp.ne.alravel.varadero.dto.Dto
import jp.ne.alravel.varadero.dto.GwResponse
import jp.ne.alravel.varadero.extensions.StringParsers
import jp.ne.alravel.varadero.extensions.htsValue

import org.json.JSONException
import org.json.JSONObject

/**
 * IQH55 レスポンスの共通項目を保持するベースレスポンス
 */
abstract class BaseIQH55Response : Dto<BaseIQH55Response>, GwResponse {
    /**
     * Every field is a nullable String that starts as null. A field is null when it was never
     * filled or when fillGwResponse read an empty item for it. No field is parsed into a number,
     * date or enum here, so the raw gateway text is kept as is.
     */
    var indiviCorpKbn: String? = null
    var name: String? = null
    var nameKana: String? = null
    var corpShortName: String? = null
    var genderKbn: String? = null
    var birthdayDt: String? = null
    var mailAdd: String? = null
    var mailSubAdd: String? = null
    /**
     * Numbered groups such as zipCd1/zipCd2, add1..add4 and tel1..tel3 are separate body items,
     * each read, copied and serialized on its own. Nothing here joins them or checks that a group
     * is complete, so one part can be null while its siblings hold values.
     */
    var zipCd1: String? = null
    var zipCd2: String? = null
    var prefecturesCd: String? = null
    var add1: String? = null
    var add2: String? = null
    var add3: String? = null
    var add4: String? = null
    var addKana1: String? = null
    var addKana2: String? = null
    var addKana3: String? = null
    var addKana4: String? = null
    var tel1: String? = null
    var tel2: String? = null
    var tel3: String? = null
    var mobileTel1: String? = null
    var mobileTel2: String? = null
    var mobileTel3: String? = null
    var otherTel1: String? = null
    var otherTel2: String? = null
    var otherTel3: String? = null
    var occupationKbn: String? = null
    var occupation: String? = null
    /**
     * The current and next* fields sit next to each other in the body order: current stock,
     * current margin, next stock, next margin. Swapping two of these declarations here and in
     * fillGwResponse silently exchanges their values.
     */
    var stkTransferTaxKbn: String? = null
    var mrgTransferTaxKbn: String? = null
    var nextStkTransferTaxKbn: String? = null
    var nextMrgTransferTaxKbn: String? = null
    var spAccDivRcvKbn: String? = null
    var nextSpAccDivRcvKbn: String? = null
    var lstDptKbn: String? = null
    var corpKbn: String? = null
    /**
     * Kept as text like every other field, so any numeric handling of this value happens wherever
     * it is consumed.
     */
    var capital: String? = null
    var eoyMd: String? = null
    var corpBusinessDetails: String? = null
    var chargeName: String? = null
    var chargeNameKana: String? = null
    var chargeTel1: String? = null
    var chargeTel2: String? = null
    var chargeTel3: String? = null
    /**
     * The lowercase "m" in these three names also appears in their JSON keys, because toJsonObject
     * uses literal key strings that match the property names.
     */
    var chargemobileTel1: String? = null
    var chargemobileTel2: String? = null
    var chargemobileTel3: String? = null
    var chargeDepart: String? = null
    var chargePost: String? = null
    var chargeMailAdd: String? = null
    var chargeMailSubAdd: String? = null
    var chargeZipCd1: String? = null
    var chargeZipCd2: String? = null
    var chargeAdd1: String? = null
    var chargeAdd2: String? = null
    var chargeAdd3: String? = null
    var chargeAdd4: String? = null
    var corpRepName: String? = null
    var corpRepNameKana: String? = null
    var corpRepPost: String? = null
    /**
     * The payment* block and the div* block below each have ten fields in the same layout. They
     * sit back to back in the body, so a slip in one block's length shifts every later field.
     */
    var paymentBankCd: String? = null
    var paymentBankName: String? = null
    var paymentBranchCd: String? = null
    var paymentBranchName: String? = null
    var paymentBranchAddCd: String? = null
    var paymentBranchCloseKbn: String? = null
    var paymentAccountKbn: String? = null
    var paymentAccountNo: String? = null
    var paymentAccName: String? = null
    var paymentAccNameKana: String? = null
    var subscriberCd: String? = null
    var receiveKbn: String? = null
    var divBankCd: String? = null
    var divBankName: String? = null
    var divBranchCd: String? = null
    var divBranchName: String? = null
    var divBranchAddCd: String? = null
    var divBranchCloseKbn: String? = null
    var divAccountKbn: String? = null
    var divAccountNo: String? = null
    var divAccName: String? = null
    var divAccNameKana: String? = null
    /**
     * The receipts* block has only six fields, with no branch-address, close or account-name
     * items, unlike the two blocks above it.
     */
    var receiptsBankCd: String? = null
    var receiptsBankName: String? = null
    var receiptsBranchCd: String? = null
    var receiptsBranchName: String? = null
    var receiptsAccountKbn: String? = null
    var receiptsAccountNo: String? = null
    var contact1: String? = null
    var contact2: String? = null
    var contact3: String? = null
    var contact4: String? = null
    var officeName: String? = null
    var officeDepart: String? = null
    var postname: String? = null
    /**
     * Its JSON key is the same literal string. Renaming the property does not change the key
     * written by toJsonObject unless that string is edited too.
     */
    var occupationDetais: String? = null
    var officeZipCd1: String? = null
    var officeZipCd2: String? = null
    var officeAdd1: String? = null
    var officeAdd2: String? = null
    var officeAdd3: String? = null
    var officeAdd4: String? = null
    var officeTel1: String? = null
    var officeTel2: String? = null
    var officeTel3: String? = null
    var noTaxCorpKbn: String? = null
    var mailConfirmKbn: String? = null
    var mailExecKbn: String? = null
    var mailOtherKbn: String? = null
    var precallConfirmKbn: String? = null
    /**
     * Like the transfer-tax fields, each current/next pair is read in the order declared here.
     */
    var nisaSetKbn: String? = null
    var nextNisaSetKbn: String? = null
    var nisaTypeKbn: String? = null
    var nextNisaTypeKbn: String? = null
    var corporateIdNumber: String? = null
    /**
     * Last field, the 118th. fillGwResponse reads exactly this many items, so any items after
     * position 118 in the body are never consumed.
     */
    var idNumberReceptStsKbn: String? = null

    /**
     * Assigns each of the 118 fields on the target from this instance, overwriting whatever the
     * target held, nulls included. commonData is not copied, so the target keeps its own. Kotlin
     * Strings are immutable, so the target and this object can share the same String instances
     * without one seeing changes made through the other.
     */
    override fun copyTo(model: BaseIQH55Response) {
        // The assignment order has no effect here, but it follows the declaration order so the
        // list can be checked line by line against fillGwResponse and toJsonObject.
        model.indiviCorpKbn = indiviCorpKbn
        model.name = name
        model.nameKana = nameKana
        model.corpShortName = corpShortName
        model.genderKbn = genderKbn
        model.birthdayDt = birthdayDt
        model.mailAdd = mailAdd
        model.mailSubAdd = mailSubAdd
        model.zipCd1 = zipCd1
        model.zipCd2 = zipCd2
        model.prefecturesCd = prefecturesCd
        model.add1 = add1
        model.add2 = add2
        model.add3 = add3
        model.add4 = add4
        model.addKana1 = addKana1
        model.addKana2 = addKana2
        model.addKana3 = addKana3
        model.addKana4 = addKana4
        model.tel1 = tel1
        model.tel2 = tel2
        model.tel3 = tel3
        model.mobileTel1 = mobileTel1
        model.mobileTel2 = mobileTel2
        model.mobileTel3 = mobileTel3
        model.otherTel1 = otherTel1
        model.otherTel2 = otherTel2
        model.otherTel3 = otherTel3
        model.occupationKbn = occupationKbn
        model.occupation = occupation
        model.stkTransferTaxKbn = stkTransferTaxKbn
        model.mrgTransferTaxKbn = mrgTransferTaxKbn
        model.nextStkTransferTaxKbn = nextStkTransferTaxKbn
        model.nextMrgTransferTaxKbn = nextMrgTransferTaxKbn
        model.spAccDivRcvKbn = spAccDivRcvKbn
        model.nextSpAccDivRcvKbn = nextSpAccDivRcvKbn
        model.lstDptKbn = lstDptKbn
        model.corpKbn = corpKbn
        model.capital = capital
        model.eoyMd = eoyMd
        model.corpBusinessDetails = corpBusinessDetails
        model.chargeName = chargeName
        model.chargeNameKana = chargeNameKana
        model.chargeTel1 = chargeTel1
        model.chargeTel2 = chargeTel2
        model.chargeTel3 = chargeTel3
        model.chargemobileTel1 = chargemobileTel1
        model.chargemobileTel2 = chargemobileTel2
        model.chargemobileTel3 = chargemobileTel3
        model.chargeDepart = chargeDepart
        model.chargePost = chargePost
        model.chargeMailAdd = chargeMailAdd
        model.chargeMailSubAdd = chargeMailSubAdd
        model.chargeZipCd1 = chargeZipCd1
        model.chargeZipCd2 = chargeZipCd2
        model.chargeAdd1 = chargeAdd1
        model.chargeAdd2 = chargeAdd2
        model.chargeAdd3 = chargeAdd3
        model.chargeAdd4 = chargeAdd4
        model.corpRepName = corpRepName
        model.corpRepNameKana = corpRepNameKana
        model.corpRepPost = corpRepPost
        model.paymentBankCd = paymentBankCd
        model.paymentBankName = paymentBankName
        model.paymentBranchCd = paymentBranchCd
        model.paymentBranchName = paymentBranchName
        model.paymentBranchAddCd = paymentBranchAddCd
        model.paymentBranchCloseKbn = paymentBranchCloseKbn
        model.paymentAccountKbn = paymentAccountKbn
        model.paymentAccountNo = paymentAccountNo
        model.paymentAccName = paymentAccName
        model.paymentAccNameKana = paymentAccNameKana
        model.subscriberCd = subscriberCd
        model.receiveKbn = receiveKbn
        model.divBankCd = divBankCd
        model.divBankName = divBankName
        model.divBranchCd = divBranchCd
        model.divBranchName = divBranchName
        model.divBranchAddCd = divBranchAddCd
        model.divBranchCloseKbn = divBranchCloseKbn
        model.divAccountKbn = divAccountKbn
        model.divAccountNo = divAccountNo
        model.divAccName = divAccName
        model.divAccNameKana = divAccNameKana
        model.receiptsBankCd = receiptsBankCd
        model.receiptsBankName = receiptsBankName
        model.receiptsBranchCd = receiptsBranchCd
        model.receiptsBranchName = receiptsBranchName
        model.receiptsAccountKbn = receiptsAccountKbn
        model.receiptsAccountNo = receiptsAccountNo
        model.contact1 = contact1
        model.contact2 = contact2
        model.contact3 = contact3
        model.contact4 = contact4
        model.officeName = officeName
        model.officeDepart = officeDepart
        model.postname = postname
        model.occupationDetais = occupationDetais
        model.officeZipCd1 = officeZipCd1
        model.officeZipCd2 = officeZipCd2
        model.officeAdd1 = officeAdd1
        model.officeAdd2 = officeAdd2
        model.officeAdd3 = officeAdd3
        model.officeAdd4 = officeAdd4
        model.officeTel1 = officeTel1
        model.officeTel2 = officeTel2
        model.officeTel3 = officeTel3
        model.noTaxCorpKbn = noTaxCorpKbn
        model.mailConfirmKbn = mailConfirmKbn
        model.mailExecKbn = mailExecKbn
        model.mailOtherKbn = mailOtherKbn
        model.precallConfirmKbn = precallConfirmKbn
        model.nisaSetKbn = nisaSetKbn
        model.nextNisaSetKbn = nextNisaSetKbn
        model.nisaTypeKbn = nisaTypeKbn
        model.nextNisaTypeKbn = nextNisaTypeKbn
        model.corporateIdNumber = corporateIdNumber
        // A field added to the class but left out of this list keeps the target's old value after
        // a copy.
        model.idNumberReceptStsKbn = idNumberReceptStsKbn
    }

    /**
     * Defaults to the shared EMPTY value and stays so unless assigned. None of the three methods
     * in this class touches it, so filling, copying or serializing leaves it unchanged.
     */
    override var commonData: GwResponse.CommonData = GwResponse.CommonData.EMPTY

    // 応答本文の項目を定義順に読み取り、空文字は null として設定する
    override fun fillGwResponse(body: List<String>) {
        // A single iterator is shared by every assignment below, and each call advances it by one.
        // A field's value therefore depends only on its position, not on any label in the body.
        val arrayIterator = body.iterator()
        // Brings StringParsers into scope as the receiver, which is how the unqualified
        // nonEmptyOrNull calls below resolve.
        with(StringParsers) {
            // Worked example: for a body of ["1", "", "ABC", …], indiviCorpKbn becomes "1", name
            // becomes null because the item is empty, and nameKana becomes "ABC". Inserting a new
            // line anywhere in this sequence moves every later field one item along the body.
            indiviCorpKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            name = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nameKana = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpShortName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            genderKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            birthdayDt = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mailAdd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mailSubAdd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            zipCd1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            zipCd2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            prefecturesCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            add1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            add2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            add3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            add4 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            addKana1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            addKana2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            addKana3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            addKana4 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            tel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            tel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            tel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mobileTel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mobileTel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mobileTel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            otherTel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            otherTel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            otherTel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            occupationKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            occupation = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            stkTransferTaxKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mrgTransferTaxKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nextStkTransferTaxKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nextMrgTransferTaxKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            spAccDivRcvKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nextSpAccDivRcvKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            lstDptKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            // Like every other item, capital and eoyMd are stored as raw text after only the
            // empty-to-null step, with no format check.
            capital = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            eoyMd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpBusinessDetails = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeNameKana = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeTel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeTel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeTel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargemobileTel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargemobileTel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargemobileTel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeDepart = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargePost = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeMailAdd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeMailSubAdd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeZipCd1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeZipCd2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeAdd1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeAdd2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeAdd3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            chargeAdd4 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpRepName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpRepNameKana = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corpRepPost = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            // The payment, div and receipts blocks are read in the same order as they are
            // declared, 10, 10 and 6 items in turn.
            paymentBankCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentBankName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentBranchCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentBranchName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentBranchAddCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentBranchCloseKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentAccountKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentAccountNo = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentAccName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            paymentAccNameKana = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            subscriberCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiveKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBankCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBankName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBranchCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBranchName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBranchAddCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divBranchCloseKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divAccountKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divAccountNo = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divAccName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            divAccNameKana = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsBankCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsBankName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsBranchCd = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsBranchName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsAccountKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            receiptsAccountNo = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            contact1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            contact2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            contact3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            contact4 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeName = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeDepart = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            postname = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            occupationDetais = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeZipCd1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeZipCd2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeAdd1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeAdd2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeAdd3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeAdd4 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeTel1 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeTel2 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            officeTel3 = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            noTaxCorpKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mailConfirmKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mailExecKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            mailOtherKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            precallConfirmKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nisaSetKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nextNisaSetKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nisaTypeKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            nextNisaTypeKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            corporateIdNumber = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
            // After this 118th read the iterator is abandoned, so a longer body raises no error
            // and its extra items are dropped.
            idNumberReceptStsKbn = arrayIterator.nextValueOrEmpty().nonEmptyOrNull()
        }
    }

    // 各値に htsValue() を適用したうえで、元の値をそのまま格納する
    @Throws(JSONException::class)
    override fun toJsonObject(): JSONObject {
        // A new JSONObject is built on each call, so the result does not track later changes to
        // the fields, and repeated calls return independent objects.
        val json = JSONObject()
        // A null field is passed to put as null. JSONObject.put with a null value removes that key
        // instead of storing a JSON null, so null fields are left out of the output. A freshly
        // created instance with every field null serializes to {}.
        json.put("indiviCorpKbn", indiviCorpKbn?.also { it.htsValue() })
        json.put("name", name?.also { it.htsValue() })
        json.put("nameKana", nameKana?.also { it.htsValue() })
        json.put("corpShortName", corpShortName?.also { it.htsValue() })
        json.put("genderKbn", genderKbn?.also { it.htsValue() })
        json.put("birthdayDt", birthdayDt?.also { it.htsValue() })
        json.put("mailAdd", mailAdd?.also { it.htsValue() })
        json.put("mailSubAdd", mailSubAdd?.also { it.htsValue() })
        json.put("zipCd1", zipCd1?.also { it.htsValue() })
        json.put("zipCd2", zipCd2?.also { it.htsValue() })
        json.put("prefecturesCd", prefecturesCd?.also { it.htsValue() })
        json.put("add1", add1?.also { it.htsValue() })
        json.put("add2", add2?.also { it.htsValue() })
        json.put("add3", add3?.also { it.htsValue() })
        json.put("add4", add4?.also { it.htsValue() })
        json.put("addKana1", addKana1?.also { it.htsValue() })
        json.put("addKana2", addKana2?.also { it.htsValue() })
        json.put("addKana3", addKana3?.also { it.htsValue() })
        json.put("addKana4", addKana4?.also { it.htsValue() })
        json.put("tel1", tel1?.also { it.htsValue() })
        json.put("tel2", tel2?.also { it.htsValue() })
        json.put("tel3", tel3?.also { it.htsValue() })
        json.put("mobileTel1", mobileTel1?.also { it.htsValue() })
        json.put("mobileTel2", mobileTel2?.also { it.htsValue() })
        json.put("mobileTel3", mobileTel3?.also { it.htsValue() })
        json.put("otherTel1", otherTel1?.also { it.htsValue() })
        json.put("otherTel2", otherTel2?.also { it.htsValue() })
        json.put("otherTel3", otherTel3?.also { it.htsValue() })
        json.put("occupationKbn", occupationKbn?.also { it.htsValue() })
        json.put("occupation", occupation?.also { it.htsValue() })
        json.put("stkTransferTaxKbn", stkTransferTaxKbn?.also { it.htsValue() })
        json.put("mrgTransferTaxKbn", mrgTransferTaxKbn?.also { it.htsValue() })
        json.put("nextStkTransferTaxKbn", nextStkTransferTaxKbn?.also { it.htsValue() })
        json.put("nextMrgTransferTaxKbn", nextMrgTransferTaxKbn?.also { it.htsValue() })
        json.put("spAccDivRcvKbn", spAccDivRcvKbn?.also { it.htsValue() })
        json.put("nextSpAccDivRcvKbn", nextSpAccDivRcvKbn?.also { it.htsValue() })
        json.put("lstDptKbn", lstDptKbn?.also { it.htsValue() })
        json.put("corpKbn", corpKbn?.also { it.htsValue() })
        // As with every key here, the value stays a JSON string, so a numeric-looking value such
        // as capital is written quoted.
        json.put("capital", capital?.also { it.htsValue() })
        json.put("eoyMd", eoyMd?.also { it.htsValue() })
        json.put("corpBusinessDetails", corpBusinessDetails?.also { it.htsValue() })
        json.put("chargeName", chargeName?.also { it.htsValue() })
        json.put("chargeNameKana", chargeNameKana?.also { it.htsValue() })
        json.put("chargeTel1", chargeTel1?.also { it.htsValue() })
        json.put("chargeTel2", chargeTel2?.also { it.htsValue() })
        json.put("chargeTel3", chargeTel3?.also { it.htsValue() })
        // These keys repeat the lowercase "m" of the property names, so callers reading the JSON
        // must use the same spelling.
        json.put("chargemobileTel1", chargemobileTel1?.also { it.htsValue() })
        json.put("chargemobileTel2", chargemobileTel2?.also { it.htsValue() })
        json.put("chargemobileTel3", chargemobileTel3?.also { it.htsValue() })
        json.put("chargeDepart", chargeDepart?.also { it.htsValue() })
        json.put("chargePost", chargePost?.also { it.htsValue() })
        json.put("chargeMailAdd", chargeMailAdd?.also { it.htsValue() })
        json.put("chargeMailSubAdd", chargeMailSubAdd?.also { it.htsValue() })
        json.put("chargeZipCd1", chargeZipCd1?.also { it.htsValue() })
        json.put("chargeZipCd2", chargeZipCd2?.also { it.htsValue() })
        json.put("chargeAdd1", chargeAdd1?.also { it.htsValue() })
        json.put("chargeAdd2", chargeAdd2?.also { it.htsValue() })
        json.put("chargeAdd3", chargeAdd3?.also { it.htsValue() })
        json.put("chargeAdd4", chargeAdd4?.also { it.htsValue() })
        json.put("corpRepName", corpRepName?.also { it.htsValue() })
        json.put("corpRepNameKana", corpRepNameKana?.also { it.htsValue() })
        json.put("corpRepPost", corpRepPost?.also { it.htsValue() })
        json.put("paymentBankCd", paymentBankCd?.also { it.htsValue() })
        json.put("paymentBankName", paymentBankName?.also { it.htsValue() })
        json.put("paymentBranchCd", paymentBranchCd?.also { it.htsValue() })
        json.put("paymentBranchName", paymentBranchName?.also { it.htsValue() })
        json.put("paymentBranchAddCd", paymentBranchAddCd?.also { it.htsValue() })
        json.put("paymentBranchCloseKbn", paymentBranchCloseKbn?.also { it.htsValue() })
        json.put("paymentAccountKbn", paymentAccountKbn?.also { it.htsValue() })
        json.put("paymentAccountNo", paymentAccountNo?.also { it.htsValue() })
        json.put("paymentAccName", paymentAccName?.also { it.htsValue() })
        json.put("paymentAccNameKana", paymentAccNameKana?.also { it.htsValue() })
        json.put("subscriberCd", subscriberCd?.also { it.htsValue() })
        json.put("receiveKbn", receiveKbn?.also { it.htsValue() })
        json.put("divBankCd", divBankCd?.also { it.htsValue() })
        json.put("divBankName", divBankName?.also { it.htsValue() })
        json.put("divBranchCd", divBranchCd?.also { it.htsValue() })
        json.put("divBranchName", divBranchName?.also { it.htsValue() })
        json.put("divBranchAddCd", divBranchAddCd?.also { it.htsValue() })
        json.put("divBranchCloseKbn", divBranchCloseKbn?.also { it.htsValue() })
        json.put("divAccountKbn", divAccountKbn?.also { it.htsValue() })
        json.put("divAccountNo", divAccountNo?.also { it.htsValue() })
        json.put("divAccName", divAccName?.also { it.htsValue() })
        json.put("divAccNameKana", divAccNameKana?.also { it.htsValue() })
        json.put("receiptsBankCd", receiptsBankCd?.also { it.htsValue() })
        json.put("receiptsBankName", receiptsBankName?.also { it.htsValue() })
        json.put("receiptsBranchCd", receiptsBranchCd?.also { it.htsValue() })
        json.put("receiptsBranchName", receiptsBranchName?.also { it.htsValue() })
        json.put("receiptsAccountKbn", receiptsAccountKbn?.also { it.htsValue() })
        json.put("receiptsAccountNo", receiptsAccountNo?.also { it.htsValue() })
        json.put("contact1", contact1?.also { it.htsValue() })
        json.put("contact2", contact2?.also { it.htsValue() })
        json.put("contact3", contact3?.also { it.htsValue() })
        json.put("contact4", contact4?.also { it.htsValue() })
        json.put("officeName", officeName?.also { it.htsValue() })
        json.put("officeDepart", officeDepart?.also { it.htsValue() })
        json.put("postname", postname?.also { it.htsValue() })
        // The key matches the property name exactly, spelling included. A consumer looking up a
        // differently spelled key would find nothing.
        json.put("occupationDetais", occupationDetais?.also { it.htsValue() })
        json.put("officeZipCd1", officeZipCd1?.also { it.htsValue() })
        json.put("officeZipCd2", officeZipCd2?.also { it.htsValue() })
        json.put("officeAdd1", officeAdd1?.also { it.htsValue() })
        json.put("officeAdd2", officeAdd2?.also { it.htsValue() })
        json.put("officeAdd3", officeAdd3?.also { it.htsValue() })
        json.put("officeAdd4", officeAdd4?.also { it.htsValue() })
        json.put("officeTel1", officeTel1?.also { it.htsValue() })
        json.put("officeTel2", officeTel2?.also { it.htsValue() })
        json.put("officeTel3", officeTel3?.also { it.htsValue() })
        json.put("noTaxCorpKbn", noTaxCorpKbn?.also { it.htsValue() })
        json.put("mailConfirmKbn", mailConfirmKbn?.also { it.htsValue() })
        json.put("mailExecKbn", mailExecKbn?.also { it.htsValue() })
        json.put("mailOtherKbn", mailOtherKbn?.also { it.htsValue() })
        json.put("precallConfirmKbn", precallConfirmKbn?.also { it.htsValue() })
        json.put("nisaSetKbn", nisaSetKbn?.also { it.htsValue() })
        json.put("nextNisaSetKbn", nextNisaSetKbn?.also { it.htsValue() })
        json.put("nisaTypeKbn", nisaTypeKbn?.also { it.htsValue() })
        json.put("nextNisaTypeKbn", nextNisaTypeKbn?.also { it.htsValue() })
        json.put("corporateIdNumber", corporateIdNumber?.also { it.htsValue() })
        // Keys are written in declaration order, but a JSONObject does not promise to keep
        // insertion order, so consumers should look fields up by key rather than by position.
        json.put("idNumberReceptStsKbn", idNumberReceptStsKbn?.also { it.htsValue() })
        // commonData is not written into the JSON, so the returned object carries only the 118
        // body fields, minus those that are null.
        return json
    }
}
