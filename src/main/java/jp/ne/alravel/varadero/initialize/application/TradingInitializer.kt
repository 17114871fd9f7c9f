/*
 * Points the holders of the trading and account models, plus two dto types, at the Kodein
 * container given to the constructor. registerModules assigns that container to each holder's
 * baseKodein, one independent line per type, and reads nothing back.
 */
package jp.ne.alravel.varadero.initialize.application

import jp.ne.alravel.varadero.dto.Inquiries
import jp.ne.alravel.varadero.dto.RankingData
import jp.ne.alravel.varadero.models.ApplicationInfo
import jp.ne.alravel.varadero.models.MarginBalance
import jp.ne.alravel.varadero.models.OrderExecution
import jp.ne.alravel.varadero.models.Quote
import jp.ne.alravel.varadero.models.StockBalance
import jp.ne.alravel.varadero.models.StockBenefit
import jp.ne.alravel.varadero.models.TradingPower
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * 取引関係の初期化をするクラス
 */
class TradingInitializer(override val kodein: Kodein): KodeinAware{

    /**
     * 取引関係でKodeinから取得したいインスタンスを生成するモジュールを登録する。
     */
    fun registerModules() {

        ApplicationInfo.kodein.baseKodein = kodein
        // Inquiries and RankingData come from the dto package but are wired the same way as the
        // models.
        Inquiries.kodein.baseKodein = kodein
        MarginBalance.kodein.baseKodein = kodein
        OrderExecution.kodein.baseKodein = kodein
        Quote.kodein.baseKodein = kodein
        StockBalance.kodein.baseKodein = kodein
        StockBenefit.kodein.baseKodein = kodein
        TradingPower.kodein.baseKodein = kodein
        RankingData.kodein.baseKodein = kodein
    }
}
