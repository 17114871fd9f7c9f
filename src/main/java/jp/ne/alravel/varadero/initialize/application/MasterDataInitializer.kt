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
        // Each model's own container gets this Kodein through a separate call. A model missing
        // from this list cannot resolve instances through it. The list is alphabetical, so a new
        // model goes in its sorted place.
        Account.kodein.addModule(kodein)
        ApplicationProperty.kodein.addModule(kodein)
        ChangeOrderInput.kodein.addModule(kodein)
        ChartBarData.kodein.addModule(kodein)
        ChartData.kodein.addModule(kodein)
        ChartIndicatorSetting.kodein.addModule(kodein)
        ChartParameterSetting.kodein.addModule(kodein)
        ChartSetting.kodein.addModule(kodein)
        ClearCrossOrderAvailableDate.kodein.addModule(kodein)
        Country.kodein.addModule(kodein)
        DeficiencyInfo.kodein.addModule(kodein)
        DrawLine.kodein.addModule(kodein)
        ElectronicDocInfo.kodein.addModule(kodein)
        FavoriteGroup.kodein.addModule(kodein)
        FavoriteMarketIndex.kodein.addModule(kodein)
        FavoriteSymbol.kodein.addModule(kodein)
        ForeignExchange.kodein.addModule(kodein)
        FxPrice.kodein.addModule(kodein)
        Industry.kodein.addModule(kodein)
        KeywordSearchHistory.kodein.addModule(kodein)
        Market.kodein.addModule(kodein)
        MarketIndex.kodein.addModule(kodein)
        MarketIndexPrice.kodein.addModule(kodein)
        MessageResource.kodein.addModule(kodein)
        News.kodein.addModule(kodein)
        NewsCategory.kodein.addModule(kodein)
        NewsCategorySettings.kodein.addModule(kodein)
        Notification.kodein.addModule(kodein)
        Opinion.kodein.addModule(kodein)
        // Order input models are registered here with the master data, not in TradingInitializer.
        OrderInput.kodein.addModule(kodein)
        OrderInputMarginBalanceElement.kodein.addModule(kodein)
        PriceUnit.kodein.addModule(kodein)
        SchemaVersion.kodein.addModule(kodein)
        Session.kodein.addModule(kodein)
        Stock.kodein.addModule(kodein)
        StockAlert.kodein.addModule(kodein)
        StockBrowsingHistory.kodein.addModule(kodein)
        StockDetail.kodein.addModule(kodein)
        StockPrice.kodein.addModule(kodein)
        StockQuote.kodein.addModule(kodein)
        StockSearchConditionData.kodein.addModule(kodein)
        StockSearchHistory.kodein.addModule(kodein)
        TradeStock.kodein.addModule(kodein)
        UrlResource.kodein.addModule(kodein)
    }
}
