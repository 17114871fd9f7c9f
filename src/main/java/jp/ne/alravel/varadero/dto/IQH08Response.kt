/*
 * Converts an IQH08 response into a StockMarginTradingBalance for a given stock. The first block
 * of fields is copied under date1 and the second under date2, field by field, with a few values
 * rescaled.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH08Response
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockMarginTradingBalance

import org.kodein.di.LateInitKodein

/**
 * [IQH08Request]のレスポンス
 *
 */
class IQH08Response : BaseIQH08Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }


    fun toStockMarginTradingBalance(stock: Stock): StockMarginTradingBalance {

        val bean = StockMarginTradingBalance().apply {
            symbol = stock

            // 証金データセット
            shokinDate = date1
            preConfType = announcekbn
            // movePointLeft(3) divides by 1000 exactly, without rounding, so 12345 becomes 12.345.
            // Only the new and pay values, for both rent and loan, are scaled this way; the
            // balance and contract values are copied unchanged.
            shokinNewRent = newrent?.movePointLeft(3)
            shokinPayRent = payrent?.movePointLeft(3)
            shokinBalRent = balrent
            shokinContRent = contrent
            shokinNewLoan = newloan?.movePointLeft(3)
            shokinPayLoan = payloan?.movePointLeft(3)
            shokinBalLoan = balloan
            shokinContLoan = contloan
            shokinBalSubtract = balsubtract
            shokinContSubtract = contsubtract
            shokinGyakuhibu = gyakuhibo
            shokinTurnoverDays = trevolday
            shokinMarginRate = contrate

            // 信用取組残データセット
            marginTradingBalanceDate = date2
            // Fields starting with uri or gkuri feed the sell side and those starting with kai or
            // gkkai feed the buy side. Names ending in smjk go to current balances and those
            // ending in jsbi go to last-week balances.
            totalSellBalance = gkurismjk
            totalLastWeekSellBalance = gkurijsbi
            generalSellBalance = uriitbasmjk
            generalLastWeekSellBalance = uriitbajsbi
            systemSellBalance = uriseidsmjk
            systemLastWeekSellBalance = uriseidjsbi
            totalBuyBalance = gkkaismjk
            totalLastWeekBuyBalance = gkkaijsbi
            generalBuyBalance = kaiitbasmjk
            generalLastWeekBuyBalance = kaiitbajsbi
            systemBuyBalance = kaiseidsmjk
            systemLastWeekBuyBalance = kaiseidjsbi
            totalRate = gkrate
            generalRate = urirate
            systemRate = kairate
        }

        return bean
    }

}
