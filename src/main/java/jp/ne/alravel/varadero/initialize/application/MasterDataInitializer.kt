/*
 * Hands one Kodein container to many model types so that each can resolve its dependencies from
 * it. The container arrives through the constructor, which also fulfils KodeinAware, and
 * registerModules copies that same reference into a holder on each model type by assigning its
 * baseKodein. Nothing is bound or read back here; the only shared state is those holders, and
 * every assignment points at the container passed in. Until registerModules runs, those holders do
 * not point at this container, so it belongs early in start-up, before the listed models are used.
 */
package jp.ne.alravel.varadero.initialize.application

import jp.ne.alravel.varadero.models.Account
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChangeOrderInput
import jp.ne.alravel.varadero.models.ChartBarData
import jp.ne.alravel.varadero.models.ChartData
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.models.ChartParameterSetting
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.ClearCrossOrderAvailableDate
import jp.ne.alravel.varadero.models.Country
import jp.ne.alravel.varadero.models.DeficiencyInfo
import jp.ne.alravel.varadero.models.DrawLine
import jp.ne.alravel.varadero.models.ElectronicDocInfo
import jp.ne.alravel.varadero.models.FavoriteGroup
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.FavoriteSymbol
import jp.ne.alravel.varadero.models.ForeignExchange
import jp.ne.alravel.varadero.models.FxPrice
import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import jp.ne.alravel.varadero.models.Market
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.MarketIndexPrice
import jp.ne.alravel.varadero.models.MessageResource
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.models.NewsCategory
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.models.Opinion
import jp.ne.alravel.varadero.models.OrderInput
import jp.ne.alravel.varadero.models.OrderInputMarginBalanceElement
import jp.ne.alravel.varadero.models.PriceUnit
import jp.ne.alravel.varadero.models.SchemaVersion
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockAlert
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockDetail
import jp.ne.alravel.varadero.models.StockPrice
import jp.ne.alravel.varadero.models.StockQuote
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.StockSearchHistory
import jp.ne.alravel.varadero.models.TradeStock
import jp.ne.alravel.varadero.models.UrlResource
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware

/**
 * マスターデータ関係の初期化をするクラス
 */
class MasterDataInitializer(override val kodein: Kodein): KodeinAware{

    /**
     * マスターデータ関係でKodeinから取得したいインスタンスを生成するモジュールを登録する。
     */
    fun registerModules() {
        // As written, each line only assigns the same container to one type's holder, so the lines
        // do not depend on one another. A model that needs this container gets its own line here
        // in the same form, and a type left out keeps whatever its holder held before.
        Account.kodein.baseKodein = kodein
        // ApplicationProperty exposes its holder as kodeinContainer rather than kodein, so this
        // line cannot follow the same pattern as its neighbours; renaming either side means
        // changing it here too.
        ApplicationProperty.kodeinContainer.baseKodein = kodein
        ChangeOrderInput.kodein.baseKodein = kodein
        ChartBarData.kodein.baseKodein = kodein
        ChartData.kodein.baseKodein = kodein
        ChartIndicatorSetting.kodein.baseKodein = kodein
        ChartParameterSetting.kodein.baseKodein = kodein
        ChartSetting.kodein.baseKodein = kodein
        ClearCrossOrderAvailableDate.kodein.baseKodein = kodein
        Country.kodein.baseKodein = kodein
        DeficiencyInfo.kodein.baseKodein = kodein
        DrawLine.kodein.baseKodein = kodein
        ElectronicDocInfo.kodein.baseKodein = kodein
        FavoriteGroup.kodein.baseKodein = kodein
        FavoriteMarketIndex.kodein.baseKodein = kodein
        FavoriteSymbol.kodein.baseKodein = kodein
        ForeignExchange.kodein.baseKodein = kodein
        FxPrice.kodein.baseKodein = kodein
        Industry.kodein.baseKodein = kodein
        KeywordSearchHistory.kodein.baseKodein = kodein
        Market.kodein.baseKodein = kodein
        MarketIndex.kodein.baseKodein = kodein
        MarketIndexPrice.kodein.baseKodein = kodein
        MessageResource.kodein.baseKodein = kodein
        News.kodein.baseKodein = kodein
        NewsCategory.kodein.baseKodein = kodein
        NewsCategorySettings.kodein.baseKodein = kodein
        Notification.kodein.baseKodein = kodein
        Opinion.kodein.baseKodein = kodein
        OrderInput.kodein.baseKodein = kodein
        OrderInputMarginBalanceElement.kodein.baseKodein = kodein
        PriceUnit.kodein.baseKodein = kodein
        SchemaVersion.kodein.baseKodein = kodein
        // Session receives the same container as the market and order models; none of the types
        // here gets a separate or narrowed one.
        Session.kodein.baseKodein = kodein
        Stock.kodein.baseKodein = kodein
        StockAlert.kodein.baseKodein = kodein
        StockBrowsingHistory.kodein.baseKodein = kodein
        StockDetail.kodein.baseKodein = kodein
        StockPrice.kodein.baseKodein = kodein
        StockQuote.kodein.baseKodein = kodein
        StockSearchConditionData.kodein.baseKodein = kodein
        StockSearchHistory.kodein.baseKodein = kodein
        TradeStock.kodein.baseKodein = kodein
        // Trading models such as Quote and StockBalance are not set here; TradingInitializer
        // assigns the same kind of holder for them.
        UrlResource.kodein.baseKodein = kodein
    }
}
