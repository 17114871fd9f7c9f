/*
 * Turns the inherited order fields into change or cancel requests, sends them through gwHttpDao
 * and stores the response's apply time in applyTM. Three request paths exist: a cross-order cancel
 * (ITH06), a margin correct-or-cancel (ITE04) and a stock correct-or-cancel (ITE02). The margin
 * and stock paths fill identical field sets and also take branch and account codes from the
 * current login account. The companion's kodein container must be initialised before any request
 * method runs, because both services are resolved from it.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.ITE02Request
import jp.ne.alravel.varadero.dto.ITE02Response
import jp.ne.alravel.varadero.dto.ITE04Request
import jp.ne.alravel.varadero.dto.ITE04Response
import jp.ne.alravel.varadero.dto.ITH06Request
import jp.ne.alravel.varadero.dto.ITH06Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.extensions.htsValue
import jp.ne.alravel.varadero.models.base.BaseChangeOrderInput
import org.kodein.di.generic.instance

class ChangeOrderInput : BaseChangeOrderInput() {

    companion object {
        private const val serialVersionUID = 1L
        /**
         * A single container is shared by every instance, so initialising it once serves all of
         * them.
         */
        val kodein = org.kodein.di.LateInitKodein()
        /**
         * Resolved from kodein on first access, not when the class loads.
         */
        val gwHttpDao: GwHttpDao by kodein.instance()
        val loginSessionHolder: LoginSessionHolder by kodein.instance()
    }

    /**
     * Sends only pinNo and orderNo (as orderNo1), and copies applyDtTm into applyTM without
     * parsing it, unlike the other two paths.
     */
    suspend fun inputCancelOrderForCross(id: ScreenId): ITH06Response {
        val response = Companion.gwHttpDao.sendRequest(id, ITH06Request().apply {
            pinNo = this@ChangeOrderInput.pinNo
            orderNo1 = this@ChangeOrderInput.orderNo
        }, ::ITH06Response)
        applyTM = response.applyDtTm
        return response
    }

    suspend fun inputCorrectOrCancelOrderForMargin(id: ScreenId): ITE04Response {
        // With no current account, branchCD and accountCD are sent as null.
        val account = Companion.loginSessionHolder.currentAccount
        val response = Companion.gwHttpDao.sendRequest(id, ITE04Request().apply {
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            pinNo = this@ChangeOrderInput.pinNo
            orderNo = this@ChangeOrderInput.orderNo
            dscrCD = this@ChangeOrderInput.dscrCD
            // Each ?. chain leaves an unset field null in the request instead of converting it.
            marketCD = this@ChangeOrderInput.marketCD?.htsValue
            spAccKbn = this@ChangeOrderInput.spAccKbn?.htsValue
            tradeKbn = this@ChangeOrderInput.tradeKbn?.htsValue
            cancelCorrectKbn = this@ChangeOrderInput.cancelCorrectKbn
            // The tax code is always sent as "0", whatever the order holds.
            taxKbn = "0"
            orderNominal = this@ChangeOrderInput.orderNominal?.htsValue()
            orderPrice = this@ChangeOrderInput.orderPrice?.htsValue()
            validKigen = this@ChangeOrderInput.validKigen?.htsValue
            execcond = this@ChangeOrderInput.execcond?.htsValue
            conditionKbn = this@ChangeOrderInput.conditionKbn?.htsValue
            condCancelCorrectKbn = this@ChangeOrderInput.condCancelCorrectKbn;
            triggerPrice = this@ChangeOrderInput.triggerPrice?.htsValue();
            correctReservePrice = this@ChangeOrderInput.correctReservePrice?.htsValue();
            // An unset condition status is sent as "0".
            condOrderSts = this@ChangeOrderInput.condOrderSts ?: "0";
            paymentReserveKbn = this@ChangeOrderInput.paymentReserveKbn?.htsValue;
            paymentReCancelCorrectKbn = this@ChangeOrderInput.paymentReCancelCorrectKbn;
            // abs() drops the sign, so a width of -5 and a width of 5 are both sent as 5.
            profitWidth = this@ChangeOrderInput.profitWidth?.abs()?.htsValue();
            lossWidth = this@ChangeOrderInput.lossWidth?.abs()?.htsValue();
            // An unset exec-condition code is sent as "0".
            paymentReserveExecCondCD =
                this@ChangeOrderInput.paymentReserveExecCondCD?.htsValue ?: "0";
        }, ::ITE04Response)
        // Unlike the cross path, the response time is parsed into the value stored in applyTM.
        applyTM = StockAlertConverter.parseDateTimeFull(response.applyTM)
        return response;
    }

    /**
     * Fills exactly the same fields and defaults as the margin path, but with ITE02 types, so a
     * mapping change made in one method needs repeating in the other.
     */
    suspend fun inputCorrectOrCancelOrderForStock(id: ScreenId): ITE02Response {
        val account = Companion.loginSessionHolder.currentAccount
        val response = Companion.gwHttpDao.sendRequest(id, ITE02Request().apply {
            branchCD = account?.branchCD
            accountCD = account?.accountCD
            pinNo = this@ChangeOrderInput.pinNo
            orderNo = this@ChangeOrderInput.orderNo
            dscrCD = this@ChangeOrderInput.dscrCD
            marketCD = this@ChangeOrderInput.marketCD?.htsValue
            spAccKbn = this@ChangeOrderInput.spAccKbn?.htsValue
            tradeKbn = this@ChangeOrderInput.tradeKbn?.htsValue
            cancelCorrectKbn = this@ChangeOrderInput.cancelCorrectKbn
            taxKbn = "0"
            orderNominal = this@ChangeOrderInput.orderNominal?.htsValue()
            orderPrice = this@ChangeOrderInput.orderPrice?.htsValue()
            validKigen = this@ChangeOrderInput.validKigen?.htsValue
            execcond = this@ChangeOrderInput.execcond?.htsValue
            conditionKbn = this@ChangeOrderInput.conditionKbn?.htsValue
            condCancelCorrectKbn = this@ChangeOrderInput.condCancelCorrectKbn;
            triggerPrice = this@ChangeOrderInput.triggerPrice?.htsValue();
            correctReservePrice = this@ChangeOrderInput.correctReservePrice?.htsValue();
            condOrderSts = this@ChangeOrderInput.condOrderSts ?: "0";
            paymentReserveKbn = this@ChangeOrderInput.paymentReserveKbn?.htsValue;
            paymentReCancelCorrectKbn = this@ChangeOrderInput.paymentReCancelCorrectKbn;
            profitWidth = this@ChangeOrderInput.profitWidth?.abs()?.htsValue();
            lossWidth = this@ChangeOrderInput.lossWidth?.abs()?.htsValue();
            paymentReserveExecCondCD =
                this@ChangeOrderInput.paymentReserveExecCondCD?.htsValue ?: "0";
        }, ::ITE02Response)
        applyTM = StockAlertConverter.parseDateTimeFull(response.applyTM)
        return response;
    }

    /**
     * True only for status "8", so a null condOrderSts gives false.
     */
    fun isOrderMatching(): Boolean = condOrderSts == "8"
}
