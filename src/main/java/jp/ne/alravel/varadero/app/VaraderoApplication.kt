package jp.ne.alravel.varadero.app

import android.app.Application
import com.mikepenz.fontawesome_typeface_library.FontAwesome
import com.mikepenz.iconics.Iconics
import com.mikepenz.ionicons_typeface_library.Ionicons
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.subjects.PublishSubject
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import jp.co.elviro.rtoaster.api.Rtoaster
import jp.ne.alravel.varadero.BuildConfig
import jp.ne.alravel.varadero.constant.NetworkConstants
import jp.ne.alravel.varadero.dao.http.SimpleCookieJar
import jp.ne.alravel.varadero.dao.http.UserAgentInterceptor
import jp.ne.alravel.varadero.dao.http.subscriber.PollingIntervalUpdater
import jp.ne.alravel.varadero.dto.IndustrialSearchCondition
import jp.ne.alravel.varadero.dto.NewsSearchCondition
import jp.ne.alravel.varadero.dto.StockBenefitSearchCondition
import jp.ne.alravel.varadero.dto.StockMarginSellableSearchCondition
import jp.ne.alravel.varadero.dto.StockSearchCondition
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.errors.GlobalExceptionHandler
import jp.ne.alravel.varadero.initialize.application.MasterDataInitializer
import jp.ne.alravel.varadero.initialize.application.TradingInitializer
import jp.ne.alravel.varadero.initialize.application.ValidationInitializer
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.Quote2
import jp.ne.alravel.varadero.service.StockPriceCache
import jp.ne.alravel.varadero.utils.AppPropertyEnvironment
import jp.ne.alravel.varadero.utils.PicassoFactory
import jp.ne.alravel.varadero.utils.ResourceMessages
import jp.ne.alravel.varadero.utils.RtoasterUtil
import jp.ne.alravel.varadero.utils.TaggedSocketFactory
import jp.ne.alravel.varadero.view.components.web.plugins.CordovaEventBus
import jp.ne.alravel.varadero.view.components.web.plugins.DaoExecutorFactory
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import jp.ne.alravel.varadero.web.plugin.DaoExecutor
import jp.ne.alravel.varadero.web.plugin.EventBusPlugin
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.LazyKodein
import org.kodein.di.android.androidModule
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.core.MemoryDiagnostics
import simplex.laguna.core.utils.Logger
import simplex.laguna.core.utils.ObjectRegistry
import simplex.laguna.ui.fragments.LoadingDialog
import simplex.laguna.ui.utils.ObjectTracker
import simplex.laguna.util.api.APITaskManager
import simplex.laguna.util.cache.CacheCleaner
import simplex.laguna.util.environment.ProviderHolder
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * アプリケーションクラス
 *
 */
class VaraderoApplication : Application(), KodeinAware {

    /**
     * Nothing in this block runs until the container is first used. Kodein rejects a second
     * binding of the same type and tag unless it is marked as an override, so no type may be bound
     * in two of these helpers.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        bindCommon()
        bindSearchConditions()
        bindDb()
        bindHttp()
        bindCache()
        bindSubscriber()
        bind<EnvironmentProvider>() with singleton { EnvironmentProvider() }
    }

    private val startupHelper = ObjectRegistry

    /**
     * Order matters. The logger is set up before anything can log. initServices runs before
     * initApplicationSettings, so code it runs still sees the device's default time zone, not
     * Asia/Tokyo.
     */
    override fun onCreate() {
        super.onCreate()
        initLogger()
        ObjectTracker.setEnabled(false)
        startupHelper.register(this)
        initServices()
        initApplicationSettings()
    }

    /**
     * 各種ライブラリ、SDKの初期化を実行する
     */
    private fun initApplicationSettings() {
        // FontAwesome設定
        Iconics.init(applicationContext)
        Iconics.registerFont(VaraderoFontIcons())
        Iconics.registerFont(FontAwesome())
        Iconics.registerFont(Ionicons())

        // ActivityLifecycleの設定
        registerActivityLifecycleCallbacks(direct.instance<LifecycleLoggingCallbacks>())
        ProviderHolder.provider = direct.instance<EnvironmentProvider>()
        val handler = direct.instance<GlobalExceptionHandler>()
        // The handler is resolved once here and captured, so every call to the initializer goes to
        // this single instance.
        APIMixin.settingsInitializer = { handler.handle(it) }

        // This changes the default zone for the whole process. Any later date formatting or
        // Calendar use without an explicit zone uses Tokyo time.
        TimeZone.setDefault(TOKYO_TIME_ZONE)

        MemoryDiagnostics.installOomHandler()
        direct.instance<PublishSubject<Any>>().G { }

        // Picasso allows the singleton to be set only once, and only before Picasso.get() has
        // created a default one, so this must stay early and run once per process. The Picasso
        // bound in Kodein is a separate instance.
        Picasso.setSingletonInstance(PicassoFactory.createPicasso(this))

        APITaskManager.globalBlock = null

        // ローディング状態の通知の初期化
        LoadingDialog.onLoading = { }
    }

    /**
     * Rtoasterを初期化する
     */
    private fun initRtoaster() {
        Rtoaster.h(false)
        // Each setup step has its own try block, so a failure here is logged and the next step
        // still runs. Only Exception is caught; an Error still propagates out of onCreate.
        try {
            Rtoaster.k(
                    this
                    , "YOUR_RTOASTER_ACCOUNT_ID"
                    , "YOUR_RTOASTER_ACCOUNT_ID"
                    , "YOUR_RTOASTER_SECRET"
                    , Rtoaster.PushEnvironmentType.RtoasterFCMInstanceEnabled
                    , Rtoaster.AuthorizationStatus.Authorized
            )
        } catch (e: Exception) {
            Logger.logErrorTagged("Rtoaster", "setup Error", e)
        }
        // Rtoaster使用時の計測用設定
        try {
            Rtoaster.j("securities.example")
        } catch (e: Exception) {
            Logger.logErrorTagged("Rtoaster", "setSiteHostname Error", e)
        }
        // This runs even if both calls above failed.
        RtoasterUtil.trackSetup()
    }

    /**
     * アプリに一意に定義されるサービスを定義する
     */
    private fun initServices() {
        // These companions receive the same lazy container. If one resolves a binding, that builds
        // the whole container at that point.
        ResourceMessages.kodein.a(kodein)
        Quote2.kodein.a(kodein)
        Exchange.kodein.a(kodein)
        MasterDataInitializer(kodein).registerModules()
        TradingInitializer(kodein).registerModules()
        ValidationInitializer(kodein).registerErrorHandler()
        // Runs on every process start, after the initializers have registered their modules.
        direct.instance<CacheCleaner>().clean()
        initWebPlugins()
        initRtoaster()
    }

    /**
     * WebPluginsの生成タスクと発行処理を設定する
     */
    private fun initWebPlugins() {
        // The factory is resolved once and captured. A new executor is created on each request the
        // lambda receives.
        val factory = direct.instance<DaoExecutorFactory>()
        DaoExecutor.setGenerateTask { factory.create(it) }

        val bus = direct.instance<CordovaEventBus>()
        EventBusPlugin.setEmitProcess { bus.emit(it) }
    }

    /**
     * ロガーの初期化を実施する
     */
    private fun initLogger() {
        // Logging is switched off, but the tag is still set so that enabling it later needs only
        // the flag.
        val logger = Logger
        logger.tag = "Varadero"
        logger.isEnabled = false
    }

    /**
     * 共通で利用するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindCommon() {
        // `instance(...)` bindings hold one object created while the builder runs. `singleton`
        // bindings create theirs on first request. The PublishSubject below is the one subject
        // shared by every consumer.
        bind<InitializeStateHolder>() with instance(InitializeStateHolder())
        bind<AppPropertyEnvironment>() with instance(AppPropertyEnvironment())
        bind<PublishSubject<Any>>() with instance(PublishSubject.create<Any>())
        import(androidModule(this@VaraderoApplication))

        // Returns this Application object itself, so anything injecting VaraderoApplication shares
        // the process-wide instance.
        bind<VaraderoApplication>() with singleton { this@VaraderoApplication }

        bind<ValidationMessages>() with singleton { ValidationMessages() }
        bind<ApplicationSettings>() with singleton { ApplicationSettings() }
        bind<GlobalExceptionHandler>() with singleton { GlobalExceptionHandler() }
        bind<ErrorHandlerService>() with singleton { ErrorHandlerService(kodein) }
        bind<ErrorDialogShower>() with singleton { ErrorDialogShower() }
        bind<Utils>() with singleton { Utils(instance()) }
        bind<APPInitializer>() with singleton { APPInitializer(this) }
        bind<FcmHandlerService>() with singleton { FcmHandlerService(instance(), instance()) }
        bind<LoginSessionHolder>() with singleton { LoginSessionHolder(instance()) }
        bind<CustomerNotificationHolder>() with singleton { CustomerNotificationHolder() }
        bind<TransitionParamHolder>() with singleton { TransitionParamHolder() }
        bind<FavoriteListPresenter>() with singleton { FavoriteListPresenter(instance()) }
        bind<NewsDetailPresenter>() with singleton { NewsDetailPresenter(instance()) }
        bind<DaoExecutorFactory>() with singleton { DaoExecutorFactory(kodein) }
        bind<CordovaEventBus>() with singleton { CordovaEventBus.newInstance(instance()) }
        bind<BiometricAuthenticationStateHolder>() with singleton { BiometricAuthenticationStateHolder(instance()) }
        bind<LoginSequenceStateHolder>() with singleton {
            // Passes the NotificationManager class, not an instance of it.
            LoginSequenceStateHolder(android.app.NotificationManager::class.java,
                    instance(),
                    instance())
        }
    }

    /**
     * 株条件検索用オブジェクトにKodeinを設定する
     */
    private fun Kodein.Builder.bindSearchConditions() {
        // Here `kodein` is the application's LazyKodein, not the builder. These calls run while
        // the container is being built on first use, not directly in onCreate.
        StockSearchCondition.kodein.a(kodein)
        StockBenefitSearchCondition.kodein.a(kodein)
        StockMarginSellableSearchCondition.kodein.a(kodein)
        IndustrialSearchCondition.kodein.a(kodein)
        ThemeSearchCondition.kodein.a(kodein)
        NewsSearchCondition.kodein.a(kodein)
    }

    /**
     * databaseに関するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindDb() {
        // The DAOs below take their dependency through instance(). PriceUnitDao is the only one
        // built with no argument.
        bind<AssetDatabase>() with singleton { AssetDatabase(instance()) }
        bind<SettingsDao>() with singleton { SettingsDao(instance()) }
        bind<CacheDao>() with singleton { CacheDao(instance()) }
        bind<ChartIndicatorDao>() with singleton { ChartIndicatorDao(instance()) }
        bind<PriceUnitDao>() with singleton { PriceUnitDao() }
        bind<FavoriteSymbolsDao>() with singleton { FavoriteSymbolsDao(instance()) }
        bind<WatchlistDao>() with singleton { WatchlistDao(instance()) }
        bind<PreferenceDao>() with singleton { PreferenceDao(instance()) }
        bind<NewsReadingHistoryDao>() with singleton { NewsReadingHistoryDao(instance()) }
        bind<StockBrowsingHistoryDao>() with singleton { StockBrowsingHistoryDao(instance()) }
        bind<StockSearchHistoryDao>() with singleton { StockSearchHistoryDao(instance()) }
        bind<NewsSearchHistoryDao>() with singleton { NewsSearchHistoryDao(instance()) }
        bind<ChartIndicatorSettingDao>() with singleton { ChartIndicatorSettingDao(instance()) }
        bind<KeywordSearchHistoryDao>() with singleton { KeywordSearchHistoryDao(instance()) }
        bind<KVStoreDao>() with singleton { KVStoreDao(instance()) }
        bind<StockSearchConditionDataDao>() with singleton { StockSearchConditionDataDao(instance()) }
        bind<NotificationDao>() with singleton { NotificationDao(instance()) }
        bind<NewsGenresCache>() with singleton { NewsGenresCache(instance()) }
        bind<FavoriteGroupDao>() with singleton { FavoriteGroupDao(instance()) }
        bind<TickerSettingDao>() with singleton { TickerSettingDao(instance()) }
        bind<IndustryMasterDao>() with singleton { IndustryMasterDao(instance()) }
        bind<ThemeMasterDao>() with singleton { ThemeMasterDao(instance()) }
        bind<MarketMasterDao>() with singleton { MarketMasterDao(instance()) }
        bind<StockMasterDao>() with singleton { StockMasterDao(instance()) }
        bind<ScreenSettingDao>() with singleton { ScreenSettingDao(instance()) }
        bind<AlertSettingDao>() with singleton { AlertSettingDao(instance()) }
        bind<PortfolioDao>() with singleton { PortfolioDao(instance()) }
    }

    /**
     * キャッシュ利用のオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindCache() {
        bind<ValidationShowingService>() with singleton { ValidationShowingService(kodein) }
        bind<AlertShowingService>() with singleton { AlertShowingService(kodein) }
        bind<MarketDataService>() with singleton { MarketDataService(kodein) }
        bind<ChartService>() with singleton { ChartService(kodein) }
        bind<ConfigService>() with singleton { ConfigService(kodein) }
        bind<OrderService>() with singleton { OrderService(kodein) }
        bind<TradingService>() with singleton { TradingService(kodein) }
        bind<TradeInfoService>() with singleton { TradeInfoService(kodein) }
        bind<SpotQuoteService>() with singleton { SpotQuoteService(kodein) }
        bind<InternalDataBridgeService>() with singleton { InternalDataBridgeService(kodein) }
        bind<StartupInfoService>() with singleton { StartupInfoService(kodein) }
        bind<EWalletService>() with singleton { EWalletService(kodein) }
        bind<FaqService>() with singleton { FaqService(kodein) }
        bind<MessageService>() with singleton { MessageService(kodein) }
        bind<IndustrySettlementDateService>() with singleton { IndustrySettlementDateService(kodein) }
        bind<QuoteService>() with singleton { QuoteService(kodein) }
        bind<PushService>() with singleton { PushService(kodein) }
        bind<LocaleService>() with singleton { LocaleService(kodein) }
        // Both caches share one type, so callers must ask with the matching StockPriceCache.Type
        // tag. A request without a tag finds no binding.
        bind<StockPriceCache>(tag = StockPriceCache.Type.STOCK_BOARD) with singleton { StockPriceCache(kodein, StockPriceCache.Type.STOCK_BOARD) }
        bind<StockPriceCache>(tag = StockPriceCache.Type.QUOTE) with singleton { StockPriceCache(kodein, StockPriceCache.Type.QUOTE) }
        bind<MarketStatusService>() with singleton { MarketStatusService(kodein) }
        bind<MarketHourCache>() with singleton { MarketHourCache(instance()) }
        bind<ContractTradeService>() with singleton { ContractTradeService(kodein) }
        bind<QuoteCache>() with singleton { QuoteCache(kodein) }
        bind<SessionService>() with singleton { SessionService(kodein) }
        bind<AccountService>() with singleton { AccountService(kodein) }
        bind<NetworkMonitor>() with singleton { NetworkMonitor(instance()) }
        bind<AppStateService>() with singleton { AppStateService() }
        bind<TickerService>() with singleton { TickerService(kodein) }
        bind<NewsService>() with singleton { NewsService(kodein) }
        bind<MasterDataService>() with singleton { MasterDataService(kodein) }
        bind<LocaleServicesList>() with singleton { LocaleServicesList(kodein) }
        bind<CacheCleaner>() with singleton { CacheCleaner() }
        bind<RankingService>() with singleton { RankingService(kodein) }
        bind<IndexService>() with singleton { IndexService(kodein) }
        bind<FundService>() with singleton { FundService(kodein) }
        bind<CacheOnMemory>() with singleton { CacheOnMemory(kodein) }
        bind<BenefitService>() with singleton { BenefitService(kodein) }
        bind<NewsCache>() with singleton { NewsCache(kodein) }
        bind<ThemeService>() with singleton { ThemeService(kodein) }
        bind<IndustryService>() with singleton { IndustryService(kodein) }
    }

    /**
     * 通信に関わるオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindHttp() {
        // The same jar goes to the "gwClient" client and to the Kodein-bound Picasso client, so
        // cookies that gateway calls receive are also sent with those image requests.
        // "boardApiClient" gets none of them, because the default argument builds a new
        // SimpleCookieJar on every call.
        val cookieJar = SimpleCookieJar()
        bind<OkHttpClient>(tag = "gwClient") with singleton { buildHttpClient(cookieJar) }
        bind<OkHttpClient>(tag = "boardApiClient") with singleton { buildHttpClient() }
        bind<Picasso>() with singleton {
            Picasso.Builder(this@VaraderoApplication)
                    .downloader(OkHttp3Downloader(buildHttpClient(cookieJar, true)))
                    .build()
        }
        // GwHttpDao and ApiClient both receive the single "gwClient" instance, so they share its
        // cookie jar and connection pool.
        bind<GwHttpDao>() with singleton { GwHttpDao(instance("gwClient")) }
        bind<PriceBoardApi>() with singleton { PriceBoardApi(instance("boardApiClient")) }
        bind<PriceBoardService>() with singleton { PriceBoardService(kodein) }
        bind<ApiClient>() with singleton { ApiClient(instance("gwClient")) }
        bind<MarketModel>() with singleton { MarketModel(kodein) }
        bind<ResourceDownloader>() with singleton { ResourceDownloader(instance()) }
    }

    /**
     * 定期的に通信を実行するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindSubscriber() {
        bind<BoardStockPriceSubscriber>() with singleton { BoardStockPriceSubscriber(kodein) }
        bind<StockPriceSubscriber>() with singleton { StockPriceSubscriber(kodein) }
        bind<AllPriceSubscriber>() with singleton { AllPriceSubscriber(kodein) }
        bind<TickSubscriber>() with singleton { TickSubscriber(kodein) }
        bind<MarketRankingSubscriber>() with singleton { MarketRankingSubscriber(kodein) }
        bind<AnySymbolChartSubscriber>() with singleton { AnySymbolChartSubscriber(kodein) }
        bind<StockChartSubscriber>() with singleton { StockChartSubscriber(kodein) }
        bind<ComparisonChartSubscriber>() with singleton { ComparisonChartSubscriber(kodein) }

        // The subscribers are fetched from the application's container, so these tokens are the
        // same singletons that everyone else resolves.
        bind<PollingIntervalUpdater>() with singleton {
            PollingIntervalUpdater(kodein).apply {
                addToken(this@VaraderoApplication.direct.instance<BoardStockPriceSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<StockPriceSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<AllPriceSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<TickSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<MarketRankingSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<AnySymbolChartSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<StockChartSubscriber>())
                addToken(this@VaraderoApplication.direct.instance<ComparisonChartSubscriber>())
            }
        }
    }

    /**
     * HttpClientを生成する
     * @param cookieJar アプリ全体で通信に使うCookie
     * @param withUserAgent UADataの有無
     * @return 通信用のHttpClient
     */
    private fun buildHttpClient(cookieJar: CookieJar = SimpleCookieJar(), withUserAgent: Boolean = false): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // The three NetworkConstants values below are read as seconds.
            O(TaggedSocketFactory())
            e(NetworkConstants.connectTimeout.toLong(), TimeUnit.SECONDS)
            M(NetworkConstants.readTimeout.toLong(), TimeUnit.SECONDS)
            P(NetworkConstants.writeTimeout.toLong(), TimeUnit.SECONDS)
            N(false)

            // Only the Picasso client asks for this, so API clients send OkHttp's default
            // User-Agent.
            if (withUserAgent)
                this.a(UserAgentInterceptor())

            // With this flag set, the client keeps only ConnectionSpec.CLEARTEXT, so it cannot
            // negotiate TLS. The flag applies to all three clients built here.
            if (BuildConfig.GW_ALLOW_CLEARTEXT) {
                connectionSpecs(listOf(ConnectionSpec.CLEARTEXT))
            }

            cookieJar(cookieJar)
        }.build()
    }

    companion object {
        /**
         * タイムゾーン[Asia/Tokyo]
         */
        private val TOKYO_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo")
    }

}
