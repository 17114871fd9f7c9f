/*
 * Models a price alert on a stock or market index and converts it to and from the gateway's
 * request and response objects. Reads go through findAll, which sends one IQH16 request and turns
 * each returned result into a StockAlert with fromDto. Saving, updating and deleting build IQH17,
 * IQH18 and IQH19 requests from the alert's symbol and trigger fields, and the gateway's reply
 * passes back through fromDto. gwDao is a Kodein delegate on the companion's LateInitKodein, so
 * that container must be given its base before any gateway call runs. The instance methods pass
 * this to the matching companion functions.
 */
package jp.ne.alravel.varadero.models

import java.math.BigDecimal
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dao.http.codes.StockAlertConverter
import jp.ne.alravel.varadero.dto.DatetimePaginate
import jp.ne.alravel.varadero.dto.IQH16Request
import jp.ne.alravel.varadero.dto.IQH16Response
import jp.ne.alravel.varadero.dto.IQH17Request
import jp.ne.alravel.varadero.dto.IQH17Response
import jp.ne.alravel.varadero.dto.IQH18Request
import jp.ne.alravel.varadero.dto.IQH18Response
import jp.ne.alravel.varadero.dto.IQH19Request
import jp.ne.alravel.varadero.dto.IQH19Response
import jp.ne.alravel.varadero.dto.StockAlertResult
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.enums.SearchMarketType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.base.BaseStockAlert
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class StockAlert @JvmOverloads constructor(
    override var identifier: String = ""
) : BaseStockAlert() {

    companion object {
        private const val serialVersionUID = 1L
        /**
         * findAll sends this as reqn in its single request, with an empty nextKey.
         */
        const val maxCount = 30

        val kodein = LateInitKodein()
        val gwDao by kodein.instance<GwHttpDao>()

        /**
         * Null alertId and dscrCD become empty strings, and a null thjcd becomes
         * SearchMarketType.ALL, before the symbol lookup runs.
         */
        fun fromDto(dto: StockAlertResult): StockAlert {
            with(StockAlert()) {
                identifier = dto.alertId ?: ""
                with(StockAlertConverter) {
                    val dtoSymbolType = dto.secKbn.toSymType()
                    val dtoCode = dto.dscrCD ?: ""
                    val dtoMarket = dto.thjcd ?: SearchMarketType.ALL
                    // The symbol is left untouched when the type code is unknown
                    dtoSymbolType?.let {
                        // Symbol types other than STOCK and MARKET_INDEX give a null symbol.
                        symbol = when (it) {
                            SymbolType.STOCK -> Stock.findByMarket(dtoCode, dtoMarket)
                            // Indexes are looked up by the market's htsValue, while stocks take
                            // the SearchMarketType itself.
                            SymbolType.MARKET_INDEX -> MarketIndex.findOne(dtoCode, dtoMarket.htsValue)
                            else -> null
                        }
                    }
                    triggerType = dto.triggerType.toTriggerType()
                    // A null triggerValue stays null. Text that is not a decimal number makes the
                    // BigDecimal constructor throw NumberFormatException.
                    triggerValue = dto.triggerValue?.let { BigDecimal(it) }
                    triggerConditionType = dto.triggerCondition.toConditionType()
                    triggerStatusType = dto.triggerStatus.toStatusType()
                    triggerDatetime = parseDateTime(dto.execDT, dto.execTime)
                }
                return this
            }
        }

        suspend fun findAll(
            screenId: ScreenId
        ): DatetimePaginate<StockAlert> {
            val response = gwDao.execute(screenId, IQH16Request().apply {
                alertId = "0"
                reqn = maxCount
                nextKey = ""
            }) {
                IQH16Response()
            }

            return DatetimePaginate<StockAlert>().apply {
                // The page time comes from the server's datetime in the response, not from the
                // local clock.
                time = response.commonData.serverDatetime
                // A null list in the response gives an empty page rather than null.
                list = response.list?.map { fromDto(it) } ?: listOf()
            }
        }

        suspend fun deleteAll(
            screenId: ScreenId
        ): List<StockAlert> {
            // filterIsInstance narrows the page's list to StockAlert and drops any element of
            // another type.
            val list = findAll(screenId).list.filterIsInstance<StockAlert>()

            return deleteAlerts(screenId, list)
        }

        /**
         * Sends one IQH19 request per alert, one after another in list order, and returns each
         * reply converted by fromDto in the same order. An empty list sends nothing and returns an
         * empty list. If a call throws, the alerts before it have already been sent.
         */
        suspend fun deleteAlerts(
            screenId: ScreenId,
            list: List<StockAlert>
        ) = list.map {
            val response = gwDao.execute(screenId, IQH19Request().apply {
                alertId = it.primaryKey.toString()
            }) {
                IQH19Response()
            }

            fromDto(response.toStockAlertResult())
        }

        suspend fun saveAlert(
            screenId: ScreenId,
            alert: StockAlert
        ): StockAlert {
            // A market index is always sent with EXCEPT_JNX. For any other symbol the market is
            // derived from its exchange code, and a null symbol passes a null code.
            val searchMarket =
                if (alert.symbol is MarketIndex) {
                    SearchMarketType.EXCEPT_JNX
                } else {
                    SearchCodeConverter.toSearchMarketType(
                        alert.symbol?.exchangeCode
                    )
                }
            val response = gwDao.execute(screenId, IQH17Request().apply {
                secKbn = SearchCodeConverter.toSymbolTypeCode(alert.symbol)
                thjcd = searchMarket
                dscrCD = alert.symbol?.code
                triggerType = SearchCodeConverter.toTriggerTypeCode(
                    alert.triggerType
                )
                triggerValue = alert.triggerValue.toString()
                triggerCondition = SearchCodeConverter.toConditionCode(
                    alert.triggerConditionType
                )
                triggerStatus = SearchCodeConverter.toStatusCode(
                    alert.triggerStatusType
                )
            }) {
                IQH17Response()
            }

            // The result is rebuilt from the gateway's reply, not copied from the input alert, so
            // callers should keep the returned object.
            return fromDto(response.toStockAlertResult())
        }

        /**
         * Builds the same fields as saveAlert plus alertId; keep the two in step.
         */
        suspend fun updateAlert(
            screenId: ScreenId,
            alert: StockAlert
        ): StockAlert {
            val searchMarket =
                if (alert.symbol is MarketIndex) {
                    SearchMarketType.EXCEPT_JNX
                } else {
                    SearchCodeConverter.toSearchMarketType(
                        alert.symbol?.exchangeCode
                    )
                }
            val response = gwDao.execute(screenId, IQH18Request().apply {
                // alertId names the alert being replaced. The other fields follow saveAlert's
                // request.
                alertId = alert.primaryKey.toString()
                secKbn = SearchCodeConverter.toSymbolTypeCode(alert.symbol)
                thjcd = searchMarket
                dscrCD = alert.symbol?.code
                triggerType = SearchCodeConverter.toTriggerTypeCode(
                    alert.triggerType
                )
                triggerValue = alert.triggerValue.toString()
                triggerCondition = SearchCodeConverter.toConditionCode(
                    alert.triggerConditionType
                )
                triggerStatus = SearchCodeConverter.toStatusCode(
                    alert.triggerStatusType
                )
            }) {
                IQH18Response()
            }

            return fromDto(response.toStockAlertResult())
        }

    }

    /**
     * deleteAlerts returns one result per input alert, so the one-element list always yields
     * exactly one result for first().
     */
    suspend fun delete(screenId: ScreenId) =
        deleteAlerts(screenId, listOf(this)).first()

    suspend fun save(
        screenId: ScreenId
    ) = saveAlert(screenId, this)

    suspend fun update(
        screenId: ScreenId
    ) = updateAlert(screenId, this)
}
