/*
 * Builds the application's Kodein dependency graph and runs process-wide startup when Android
 * creates the application. The graph is assembled lazily from six bind groups: common objects,
 * search-condition wiring, database DAOs, HTTP clients, caches and polling subscribers. The first
 * lookup runs all six groups once. onCreate then sets up logging, registers the application, wires
 * the graph into static holders, initializers and web-plugin hooks, and starts the cache cleaner
 * and Rtoaster. Last, it configures icon fonts, lifecycle callbacks, global error and theme hooks,
 * the default time zone and Picasso. Much of this setup writes static fields on library objects,
 * so it affects the whole process, not just this instance.
 */
package jp.ne.alravel.varadero.app

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.dao.db.ApplicationPropertyDao
import jp.ne.alravel.varadero.dao.db.ChartIndicatorSettingDao
import jp.ne.alravel.varadero.dao.db.ChartParameterSettingDao
import jp.ne.alravel.varadero.dao.db.ChartSettingDao
import jp.ne.alravel.varadero.dao.db.CountryDao
import jp.ne.alravel.varadero.dao.db.DrawLineDao
import jp.ne.alravel.varadero.dao.db.ExchangeDao
import jp.ne.alravel.varadero.dao.db.FavoriteGroupDao
import jp.ne.alravel.varadero.dao.db.FavoriteMarketIndexDao
import jp.ne.alravel.varadero.dao.db.FavoriteSymbolDao
import jp.ne.alravel.varadero.dao.db.ForeignExchangeDao
import jp.ne.alravel.varadero.dao.db.IndustryDao
import jp.ne.alravel.varadero.dao.db.KeywordSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.MarketDao
import jp.ne.alravel.varadero.dao.db.MarketIndexDao
import jp.ne.alravel.varadero.dao.db.MessageResourceDao
import jp.ne.alravel.varadero.dao.db.NewsCategoryDao
import jp.ne.alravel.varadero.dao.db.NewsCategorySettingsDao
import jp.ne.alravel.varadero.dao.db.NotificationDao
import jp.ne.alravel.varadero.dao.db.PriceUnitDao
import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import jp.ne.alravel.varadero.dao.db.StockBrowsingHistoryDao
import jp.ne.alravel.varadero.dao.db.StockDao
import jp.ne.alravel.varadero.dao.db.StockSearchConditionDataDao
import jp.ne.alravel.varadero.dao.db.StockSearchHistoryDao
import jp.ne.alravel.varadero.dao.db.UrlResourceDao
import jp.ne.alravel.varadero.dao.http.ContextEnumTranslator
import jp.ne.alravel.varadero.dao.http.CustomerNotificationHolder
import jp.ne.alravel.varadero.dao.http.EnumLabelResolver
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.dao.http.PriceBoardApiDao
import jp.ne.alravel.varadero.dao.http.PriceBoardService
import jp.ne.alravel.varadero.dao.http.ResourceDownloader
import jp.ne.alravel.varadero.dao.http.subscriber.AllPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.AnySymbolChartSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.BoardStockPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.ComparisonChartSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.MarketRankingSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.StockChartSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.StockPriceSubscriber
import jp.ne.alravel.varadero.dao.http.subscriber.TickSubscriber
import jp.ne.alravel.varadero.empty.EmptyHolder
import jp.ne.alravel.varadero.errors.GeneralErrorHandler
import jp.ne.alravel.varadero.errors.MaintenanceErrorHandler
import jp.ne.alravel.varadero.fcm.FcmHandlerService
import jp.ne.alravel.varadero.fcm.FcmPreferences
import jp.ne.alravel.varadero.models.LoginInfo
import jp.ne.alravel.varadero.service.BoardChartCache
import jp.ne.alravel.varadero.service.ChartDataCache2
import jp.ne.alravel.varadero.service.CountryCache
import jp.ne.alravel.varadero.service.DefaultResponseCache
import jp.ne.alravel.varadero.service.ExecutionSearchCache
import jp.ne.alravel.varadero.service.ExecutionSearchConditionCache
import jp.ne.alravel.varadero.service.FallbackResponseCache
import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache
import jp.ne.alravel.varadero.service.FavoriteSymbolCache
import jp.ne.alravel.varadero.service.GenericMappedCache
import jp.ne.alravel.varadero.service.IStockSearchCache
import jp.ne.alravel.varadero.service.IndustryCache
import jp.ne.alravel.varadero.service.IndustrySearchListConditionCache
import jp.ne.alravel.varadero.service.JsonObjectCache
import jp.ne.alravel.varadero.service.MarginBalanceCache
import jp.ne.alravel.varadero.service.MarginBalanceListCache
import jp.ne.alravel.varadero.service.MarginBalanceListConditionCache
import jp.ne.alravel.varadero.service.MarginBalanceSummaryCache
import jp.ne.alravel.varadero.service.MarginBalanceSummaryConditionCache
import jp.ne.alravel.varadero.service.MarketCache
import jp.ne.alravel.varadero.service.MessageResourceCache
import jp.ne.alravel.varadero.service.NewsSearchCache
import jp.ne.alravel.varadero.service.NewsSearchConditionCache
import jp.ne.alravel.varadero.service.NotificationCache
import jp.ne.alravel.varadero.service.OrderSearchCache
import jp.ne.alravel.varadero.service.OrderSearchConditionCache
import jp.ne.alravel.varadero.service.PriceUnitCache
import jp.ne.alravel.varadero.service.QuoteCache
import jp.ne.alravel.varadero.service.SearchNewsCategoryCache
import jp.ne.alravel.varadero.service.StockBalanceListCache
import jp.ne.alravel.varadero.service.StockBalanceListConditionCache
import jp.ne.alravel.varadero.service.StockCache
import jp.ne.alravel.varadero.service.StockDetailCache
import jp.ne.alravel.varadero.service.StockDetailTickCache
import jp.ne.alravel.varadero.service.StringToIntegerCache
import jp.ne.alravel.varadero.service.UrlResourceCache
import jp.ne.alravel.varadero.utils.AnalyticsTracker
import jp.ne.alravel.varadero.view.components.TransitionParamHolder
import jp.ne.alravel.varadero.view.layout.sp.common.newsdetail.NewsDetailStoreRegistry
import jp.ne.alravel.varadero.view.layout.sp.favorite.FavoriteViewModelCache
import jp.ne.alravel.varadero.view.mixin.BiometricAuthenticationStateHolder
import jp.ne.alravel.varadero.view.mixin.LoginSequenceStateHolder
import simplex.laguna.util.cache.StatefulCache
import simplex.laguna.util.environment.EnvironmentStore
import simplex.laguna.util.environment.KeystoreManager
import simplex.laguna.util.initializer.AppInitializer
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
import jp.ne.alravel.varadero.initialize.application.ThemeInitializer
import jp.ne.alravel.varadero.initialize.application.TradingInitializer
import jp.ne.alravel.varadero.initialize.application.ValidationInitializer
import jp.ne.alravel.varadero.models.Exchange
import jp.ne.alravel.varadero.models.SymbolPrice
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
import org.kodein.di.generic.provider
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
     * Kodein.lazy defers this block until the graph is first used; the six bind groups then run
     * once, in this order, into one container. Singleton bindings create their object only on
     * first request, so the order of the groups does not decide creation order, and a DAO bound in
     * bindDb can be requested by a cache bound later. Assigning this LazyKodein to another holder
     * does not build it; a lookup such as direct.instance does.
     */
    override val kodein: LazyKodein = Kodein.lazy {
        bindCommon()
        bindSearchConditions()
        bindDb()
        bindHttp()
        bindCache()
        bindSubscriber()
    }

    /**
     * Holds the ObjectRegistry object itself; onCreate registers the application with it.
     */
    private val startupHelper = ObjectRegistry

    /**
     * Runs once per process, before any activity, service or receiver is created. The logger is
     * set first so that later steps see its tag and enabled flag. Registration follows, then
     * initServices, which wires the graph and starts background pieces. initApplicationSettings
     * comes last and reads bindings such as AppLifecycleManager and GlobalExceptionHandler from
     * the graph that initServices has already built.
     */
    override fun onCreate() {
        super.onCreate()
        initLogger()
        // Set before any service or initializer runs, so the flag is already off for every object
        // created during startup.
        ObjectTracker.enabled = false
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
        // Registered after Iconics.init; each call adds one icon font, three in all here.
        Iconics.registerFont(VaraderoFontIcons())
        Iconics.registerFont(FontAwesome())
        Iconics.registerFont(Ionicons())

        // ActivityLifecycleの設定
        registerActivityLifecycleCallbacks(direct.instance<AppLifecycleManager>())
        // Hands the library the same AppPropertyEnvironment object bound with instance() in
        // bindCommon, so ProviderHolder and the graph read one environment store.
        ProviderHolder.provider = direct.instance<EnvironmentStore>()
        val handler = direct.instance<GlobalExceptionHandler>()
        // The handler is resolved once here and captured. Each time the settings initializer is
        // invoked, a new InitApplicationSettingsErrorHandler wraps that same handler and receives
        // the exception and fragment taken from the argument.
        APIMixin.settingsInitializer = { InitApplicationSettingsErrorHandler(handler).invoke(it.exception, it.fragment) }

        // Changes the JVM-wide default zone, so date and calendar objects created afterwards
        // compute and format in Asia/Tokyo whatever the device setting is. Objects that captured
        // the default before this line, including any created inside initServices, keep the
        // previous zone.
        TimeZone.setDefault(TOKYO_TIME_ZONE)

        MemoryDiagnostics.installOomHandler()
        // A PublishSubject delivers only items emitted after a subscriber attaches. Anything
        // pushed into the shared subject before this line, for example during initServices, never
        // reaches AppEventEmitter.
        direct.instance<PublishSubject<EmptyHolder>>().subscribe(AppEventEmitter.instance)

        // The static Picasso instance comes from PicassoFactory and is a separate object from the
        // Picasso bound in bindHttp. Code that uses the static instance and code that injects
        // Picasso may therefore get different instances.
        Picasso.setSingletonInstance(PicassoFactory.createPicasso(this))

        APITaskManager.globalBlock = null

        // ローディング状態の通知の初期化
        LoadingDialog.loadingDialogThemeResolver = ThemeColorStyleProvider
    }

    /**
     * Rtoasterを初期化する
     */
    private fun initRtoaster() {
        Rtoaster.setDebugEnabled(false)
        try {
            // Initialize and setSiteHostname sit in separate try blocks. A failure in either one
            // is logged under the Rtoaster tag, the next step still runs, and startup continues.
            Rtoaster.initialize(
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
            Rtoaster.setSiteHostname("securities.example")
        } catch (e: Exception) {
            Logger.logErrorTagged("Rtoaster", "setSiteHostname Error", e)
        }
        // Called outside both try blocks, so an exception from trackSetup is not caught here and
        // propagates out of onCreate.
        RtoasterUtil.trackSetup()
    }

    /**
     * アプリに一意に定義されるサービスを定義する
     */
    private fun initServices() {
        // These three assignments point the per-class kodein holders at the application's graph
        // right away. The search-condition classes get theirs in bindSearchConditions, which runs
        // only when the graph is first built.
        ResourceMessages.kodein.baseKodein = kodein
        SymbolPrice.kodein.baseKodein = kodein
        Exchange.kodein.baseKodein = kodein
        // The first three initializers receive the graph directly; ThemeInitializer takes no
        // arguments and applies its settings without it.
        MasterDataInitializer(kodein).registerModules()
        TradingInitializer(kodein).registerModules()
        ValidationInitializer(kodein).registerErrorHandler()
        ThemeInitializer().applyAll()
        // Resolving CacheCleaner here builds the lazy graph if nothing has done so yet. The
        // binding is a singleton, so this one cleaner is the one started for the process.
        direct.instance<CacheCleaner>().start()
        // The web-plugin hooks are set before Rtoaster, so they are already in place if trackSetup
        // throws.
        initWebPlugins()
        initRtoaster()
    }

    /**
     * WebPluginsの生成タスクと発行処理を設定する
     */
    private fun initWebPlugins() {
        // DaoExecutor and EventBusPlugin receive static hooks rather than instances. Each hook
        // captures the singleton resolved here, so every plugin created later goes through the
        // same factory and the same event bus.
        val factory = direct.instance<DaoExecutorFactory>()
        DaoExecutor.generateTask = DaoExecuteTaskCreator(factory)

        val bus = direct.instance<CordovaEventBus>()
        EventBusPlugin.emitProcess = CordovaEventEmitter(bus)
    }

    /**
     * ロガーの初期化を実施する
     */
    private fun initLogger() {
        // Logger is an object, so the tag and enabled flag set here apply to every later log call
        // in the process.
        val logger = Logger
        logger.tag = "Varadero"
        logger.enabled = false
    }

    /**
     * 共通で利用するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindCommon() {
        // instance() binds an object created right now, while the builder runs, unlike singleton,
        // which defers creation to the first request. These three objects therefore exist as soon
        // as the graph is built, and every lookup returns that same object.
        bind<InitializeStateHolder>() with instance(InitializeStateHolder())
        bind<EnvironmentStore>() with instance(AppPropertyEnvironment())
        bind<PublishSubject<EmptyHolder>>() with instance(PublishSubject.create<EmptyHolder>())
        import(androidModule(this@VaraderoApplication))

        // Returns the same application object that the Context binding below holds, so both
        // bindings yield one instance.
        bind<VaraderoApplication>() with singleton { this@VaraderoApplication }
        // The application context for everything that injects a Context (databases, resources).
        bind<Context>() with instance(this@VaraderoApplication)
        // The graph itself, for the view models that screens build with newInstance { VM(instance()) }.
        bind<Kodein>() with provider { this@VaraderoApplication.kodein }

        // Inside each singleton lambda, this is the binding's Kodein context, not the application,
        // so the ...Binding(this) creators receive that context. Code here that needs the
        // application writes this@VaraderoApplication explicitly.
        bind<KeystoreManager>() with singleton { EnvironmentKeystoreProvider(this) }
        bind<LoginInfo>() with singleton { AppInfoBinding(this) }
        bind<FcmPreferences>() with singleton { FcmPreferencesBinding(this) }
        bind<AnalyticsTracker>() with singleton { AnalyticsTrackerBinding(this) }
        bind<AppLifecycleManager>() with singleton { AppLifecycleManagerBinding(this) }
        bind<GlobalExceptionHandler>() with singleton { GlobalExceptionHandlerBinding(this) }
        bind<GeneralErrorHandler>() with singleton { GeneralErrorHandlerBinding(this) }
        bind<MaintenanceErrorHandler>() with singleton { MaintenanceErrorHandlerBinding(this) }
        bind<AppInitializer>() with singleton { AppInitializerBinding(this) }
        bind<FcmHandlerService>() with singleton { FcmHandlerServiceBinding(this) }
        bind<LoginSessionHolder>() with singleton { LoginSessionHolderBinding(this) }
        bind<CustomerNotificationHolder>() with singleton { CustomerNotificationHolderBinding(this) }
        bind<TransitionParamHolder>() with singleton { TransitionParamHolderBinding(this) }
        bind<FavoriteViewModelCache>() with singleton { FavoriteViewModelCacheBinding(this) }
        bind<NewsDetailStoreRegistry>() with singleton { NewsDetailStoreRegistryBinding(this) }
        bind<DaoExecutorFactory>() with singleton { DaoExecutorFactoryBinding(this) }
        bind<CordovaEventBus>() with singleton { CordovaEventBusBinding(this) }
        bind<BiometricAuthenticationStateHolder>() with singleton { BiometricAuthenticationStateHolderBinding(this) }
        bind<LoginSequenceStateHolder>() with singleton { LoginSequenceStateHolderBinding(this) }
    }

    /**
     * 株条件検索用オブジェクトにKodeinを設定する
     */
    private fun Kodein.Builder.bindSearchConditions() {
        // These calls run inside the lazy builder, so the six search-condition classes get their
        // kodein reference only when the graph is first built, not when onCreate starts. Nothing
        // is bound in this group.
        StockSearchCondition.kodein.baseKodein = kodein
        StockBenefitSearchCondition.kodein.baseKodein = kodein
        StockMarginSellableSearchCondition.kodein.baseKodein = kodein
        IndustrialSearchCondition.kodein.baseKodein = kodein
        ThemeSearchCondition.kodein.baseKodein = kodein
        NewsSearchCondition.kodein.baseKodein = kodein
    }

    /**
     * databaseに関するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindDb() {
        // One writable database over varadero.sqlite; every DAO below reads it through its kodein.
        bind<SQLiteDatabase>() with singleton { SQLiteDatabaseBinding(this) }
        // Like every DAO in this group, created on its first request and then shared for the rest
        // of the process.
        bind<SchemaVersionDao>() with singleton { SchemaVersionDaoBinding(this) }
        bind<ApplicationPropertyDao>() with singleton { ApplicationPropertyDaoBinding(this) }
        bind<CountryDao>() with singleton { CountryDaoBinding(this) }
        bind<ExchangeDao>() with singleton { ExchangeDaoBinding(this) }
        bind<MarketDao>() with singleton { MarketDaoBinding(this) }
        bind<NewsCategoryDao>() with singleton { NewsCategoryDaoBinding(this) }
        bind<PriceUnitDao>() with singleton { PriceUnitDaoBinding(this) }
        bind<FavoriteGroupDao>() with singleton { FavoriteGroupDaoBinding(this) }
        bind<FavoriteSymbolDao>() with singleton { FavoriteSymbolDaoBinding(this) }
        bind<ForeignExchangeDao>() with singleton { ForeignExchangeDaoBinding(this) }
        bind<IndustryDao>() with singleton { IndustryDaoBinding(this) }
        bind<StockBrowsingHistoryDao>() with singleton { StockBrowsingHistoryDaoBinding(this) }
        bind<StockDao>() with singleton { StockDaoBinding(this) }
        bind<MarketIndexDao>() with singleton { MarketIndexDaoBinding(this) }
        bind<FavoriteMarketIndexDao>() with singleton { FavoriteMarketIndexDaoBinding(this) }
        bind<KeywordSearchHistoryDao>() with singleton { KeywordSearchHistoryDaoBinding(this) }
        bind<NewsCategorySettingsDao>() with singleton { NewsCategorySettingsDaoBinding(this) }
        bind<StockSearchConditionDataDao>() with singleton { StockSearchConditionDataDaoBinding(this) }
        bind<StockSearchHistoryDao>() with singleton { StockSearchHistoryDaoBinding(this) }
        bind<UrlResourceDao>() with singleton { UrlResourceDaoBinding(this) }
        bind<MessageResourceDao>() with singleton { MessageResourceDaoBinding(this) }
        bind<ChartParameterSettingDao>() with singleton { ChartParameterSettingDaoBinding(this) }
        bind<ChartIndicatorSettingDao>() with singleton { ChartIndicatorSettingDaoBinding(this) }
        bind<ChartSettingDao>() with singleton { ChartSettingDaoBinding(this) }
        bind<NotificationDao>() with singleton { NotificationDaoBinding(this) }
        bind<DrawLineDao>() with singleton { DrawLineDaoBinding(this) }
    }

    /**
     * キャッシュ利用のオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindCache() {
        bind<CountryCache>() with singleton { CountryCacheBinding(this) }
        bind<MarketCache>() with singleton { MarketCacheBinding(this) }
        bind<StockCache>() with singleton { StockCacheBinding(this) }
        bind<UrlResourceCache>() with singleton { UrlResourceCacheBinding(this) }
        bind<MessageResourceCache>() with singleton { MessageResourceCacheBinding(this) }
        // Caches created with a plain constructor take nothing from the graph; those built by a
        // ...Factory(this) or ...Binding(this) receive the binding context.
        bind<IndustryCache>() with singleton { IndustryCache() }
        bind<SearchNewsCategoryCache>() with singleton { SearchNewsCategoryCache() }
        bind<PriceUnitCache>() with singleton { PriceUnitCacheFactory(this) }
        bind<NotificationCache>() with singleton { NotificationCacheFactory(this) }
        bind<StringToIntegerCache>() with singleton { StringToIntegerCacheFactory(this) }
        bind<JsonObjectCache>() with singleton { JsonCacheFactory(this) }
        bind<FallbackResponseCache>() with singleton { FallbackResponseCacheFactory(this) }
        bind<ExecutionSearchCache>() with singleton { ExecutionSearchCacheFactory(this) }
        bind<StockBalanceListCache>() with singleton { StockBalanceListCacheFactory(this) }
        bind<MarginBalanceCache>() with singleton { MarginBalanceCacheFactory(this) }
        bind<MarginBalanceListCache>() with singleton { MarginBalanceListCacheFactory(this) }
        bind<MarginBalanceSummaryCache>() with singleton { MarginBalanceSummaryCacheFactory(this) }
        bind<DefaultResponseCache>() with singleton { DefaultResponseCacheFactory(this) }
        bind<StockDetailCache>() with singleton { StockDetailCache() }
        bind<StockDetailTickCache>() with singleton { StockDetailTickCache() }
        bind<QuoteCache>() with singleton { QuoteCache() }
        bind<BoardChartCache>() with singleton { BoardChartCache() }
        bind<ChartDataCache2>() with singleton { ChartDataCache2() }
        bind<FavoriteSymbolCache>() with singleton { FavoriteSymbolCache() }
        bind<FavoriteMarketIndexCache>() with singleton { FavoriteMarketIndexCache() }
        bind<GenericMappedCache>() with singleton { GenericMappedCache() }
        bind<IStockSearchCache>() with singleton { IStockSearchCache() }
        bind<NewsSearchCache>() with singleton { NewsSearchCache() }
        bind<OrderSearchCache>() with singleton { OrderSearchCache() }
        bind<NewsSearchConditionCache>() with singleton { NewsSearchConditionCache() }
        bind<StockBalanceListConditionCache>() with singleton { StockBalanceListConditionCache() }
        bind<MarginBalanceListConditionCache>() with singleton { MarginBalanceListConditionCache() }
        bind<MarginBalanceSummaryConditionCache>() with singleton { MarginBalanceSummaryConditionCache() }
        bind<OrderSearchConditionCache>() with singleton { OrderSearchConditionCache() }
        bind<ExecutionSearchConditionCache>() with singleton { ExecutionSearchConditionCache() }
        bind<IndustrySearchListConditionCache>() with singleton { IndustrySearchListConditionCache() }
        // StockPriceCache is bound three times: untagged, and under each StockPriceCache.Type tag,
        // so callers must ask with the tag of the cache they mean.
        bind<StockPriceCache>() with singleton { StockPriceCache() }
        // Each of the three bindings holds its own StockPriceCache. Prices stored in the untagged
        // cache are not visible through the STOCK_BOARD or QUOTE one, and the other way round.
        bind<StockPriceCache>(tag = StockPriceCache.Type.STOCK_BOARD) with singleton { StockPriceCache() }
        bind<StockPriceCache>(tag = StockPriceCache.Type.QUOTE) with singleton { StockPriceCache() }
        // The search-condition caches that keep their state across screens.
        bind<List<StatefulCache>>() with singleton { StatefulCacheListFactory(this) }
        // Resolved and started once, from initServices.
        bind<CacheCleaner>() with singleton { CacheCleanerBinding(this) }
    }

    /**
     * 通信に関わるオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindHttp() {
        // One jar is created when the graph is built and captured by two lambdas below, so
        // gwClient and the client inside Picasso share its cookies. boardApiClient gets its own
        // empty jar from buildHttpClient's default argument.
        val cookieJar = SimpleCookieJar()
        bind<OkHttpClient>(tag = "gwClient") with singleton { buildHttpClient(cookieJar) }
        // With no arguments, this client gets a fresh SimpleCookieJar and no user-agent
        // interceptor, so cookies set by gwClient responses are not sent on its requests.
        bind<OkHttpClient>(tag = "boardApiClient") with singleton { buildHttpClient() }
        // This builds a third OkHttpClient, with the shared jar and the user-agent interceptor. It
        // is distinct from gwClient, so it has its own connection pool even though the two share
        // cookies.
        bind<Picasso>() with singleton {
            Picasso.Builder(this@VaraderoApplication)
                    .downloader(OkHttp3Downloader(buildHttpClient(cookieJar, true)))
                    .build()
        }
        // GwHttpDao and ResourceDownloader both use the single "gwClient" instance, so they share
        // its cookie jar and connection pool.
        bind<GwHttpDao>() with singleton { GwHttpDaoBinding(this) }
        bind<PriceBoardApiDao>() with singleton { PriceBoardApiDaoBinding(this) }
        bind<PriceBoardService>() with singleton { PriceBoardServiceBinding(this) }
        bind<ContextEnumTranslator>() with singleton { ContextEnumTranslatorBinding(this) }
        // Resolves the ContextEnumTranslator singleton, so both types return one object, created
        // once whichever type is asked for first.
        bind<EnumLabelResolver>() with singleton { instance<ContextEnumTranslator>() }
        bind<ResourceDownloader>() with singleton { ResourceDownloaderBinding(this) }
    }

    /**
     * 定期的に通信を実行するオブジェクトをバインドする
     */
    private fun Kodein.Builder.bindSubscriber() {
        bind<BoardStockPriceSubscriber>() with singleton { BoardStockPriceSubscriberBinding(this) }
        bind<StockPriceSubscriber>() with singleton { StockPriceSubscriberBinding(this) }
        bind<AllPriceSubscriber>() with singleton { AllPriceSubscriberBinding(this) }
        bind<TickSubscriber>() with singleton { TickSubscriberBinding(this) }
        bind<MarketRankingSubscriber>() with singleton { MarketRankingSubscriberBinding(this) }
        bind<AnySymbolChartSubscriber>() with singleton { AnySymbolChartSubscriberBinding(this) }
        bind<StockChartSubscriber>() with singleton { StockChartSubscriberBinding(this) }
        bind<ComparisonChartSubscriber>() with singleton { ComparisonChartSubscriberBinding(this) }

        // The subscribers are fetched from the application's container, so these are the same
        // singletons that everyone else resolves.
        bind<PollingIntervalUpdater>() with singleton {
            // The updater is created only on its first request, and at that moment it resolves all
            // eight subscribers, creating any not yet requested. A subscriber that is bound above
            // but not added here is never reached by the updater, so a new subscriber type needs
            // both a binding and an addSubscriber call.
            PollingIntervalUpdater(kodein).also {
                it.addSubscriber(instance<BoardStockPriceSubscriber>())
                it.addSubscriber(instance<StockPriceSubscriber>())
                it.addSubscriber(instance<AllPriceSubscriber>())
                it.addSubscriber(instance<TickSubscriber>())
                it.addSubscriber(instance<MarketRankingSubscriber>())
                it.addSubscriber(instance<AnySymbolChartSubscriber>())
                it.addSubscriber(instance<StockChartSubscriber>())
                it.addSubscriber(instance<ComparisonChartSubscriber>())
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
        // Each call builds a separate client with its own connection pool and dispatcher; the
        // three calls in bindHttp give three clients.
        return OkHttpClient.Builder().apply {
            // Every socket this client opens comes from its own TaggedSocketFactory instance,
            // created per client.
            socketFactory(TaggedSocketFactory())
            // The NetworkConstants values are taken as seconds; for example, a value of 30 gives a
            // 30-second connect timeout. Each of the three timeouts is set independently.
            connectTimeout(NetworkConstants.connectTimeout.toLong(), TimeUnit.SECONDS)
            readTimeout(NetworkConstants.readTimeout.toLong(), TimeUnit.SECONDS)
            writeTimeout(NetworkConstants.writeTimeout.toLong(), TimeUnit.SECONDS)
            // With retry off, OkHttp does not re-send a request after a failed connection attempt;
            // the IOException reaches the caller, which decides whether to try again.
            retryOnConnectionFailure(false)

            // Only the Picasso client passes true, so gwClient and boardApiClient send their
            // requests without this interceptor.
            if (withUserAgent)
                this.addInterceptor(UserAgentInterceptor())

            // With this flag set, the client allows ConnectionSpec.CLEARTEXT alongside
            // ConnectionSpec.MODERN_TLS. The flag applies to all three clients built here.
            if (BuildConfig.GW_ALLOW_CLEARTEXT) {
                // When the flag is false, connectionSpecs is never called and OkHttp's default
                // specs apply.
                connectionSpecs(listOf(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
            }

            // Set last. When the caller omits the argument, each client gets a new jar, so only
            // callers that pass the same jar share cookies.
            cookieJar(cookieJar)
        }.build()
    }

    /**
     * Holds the Tokyo zone, resolved once when the class is loaded and reused by
     * initApplicationSettings.
     */
    companion object {
        /**
         * タイムゾーン[Asia/Tokyo]
         */
        private val TOKYO_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo")
    }

}
