/*
 * Holds the state of a margin inquiry detail screen. fetch loads the buying power for screen T170
 * and publishes both the response and its server datetime through Rx subjects. The margin-account
 * flag is a copy taken from the login session only when refreshMarginAccountOpened runs, so it
 * reads false until then.
 */
package jp.ne.alravel.varadero.view.layout.sp.inquiry.margin

import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dto.IQH64Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.TradingPower

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.rx.RxField
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.optionalDateSubject
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.util.cache.LocalCacheViewModel

class InquiryMarginDetailViewModel(override val kodein: Kodein) : KodeinAware {

    private val loginSessionHolder: LoginSessionHolder by instance()

    @RxField
    val serverDatetimeSubject = optionalDateSubject()

    @RxField
    val responseSubject = optionalSubject<IQH64Response>()

    private var marginAccountOpened: Boolean = false

    @RxField
    private val cacheViewModel: LocalCacheViewModel = LocalCacheViewModel()

    /**
     * The loading block and bypassCache are handed to cacheViewModel.execIfNeed, which decides
     * whether the block runs.
     */
    suspend fun fetch(bypassCache: Boolean) {
        cacheViewModel.execIfNeed(bypassCache) {
            val searchResp = TradingPower.findBuyingPower(ScreenId.T170)
            // The response is published before its datetime, so subscribers to both see the
            // response first.
            responseSubject.onNextOptional(searchResp)
            serverDatetimeSubject.onNextOptional(searchResp.commonData.serverDatetime)
        }
    }

    val isMarginAccountOpened get() = marginAccountOpened

    fun refreshMarginAccountOpened() {
        // With no current account the flag becomes false; the value then stays fixed until this
        // method is called again.
        marginAccountOpened = loginSessionHolder.currentAccount?.isMarginAccountOpened ?: false
    }
}
