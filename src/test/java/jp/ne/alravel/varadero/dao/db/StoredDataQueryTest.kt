/*
 * Sets up one shared database through DatabaseLocalFileInitializer with the assets/sql scripts.
 * Every model's Kodein container is pointed at that same container. The tests then call the
 * models' companion helpers and read the results back through their DAOs. Each test reads
 * Db.kodein first, so the lazy setup has finished before any model reaches its DAO. Each test
 * writes to tables that no other test here touches.
 */
package jp.ne.alravel.varadero.dao.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.util.Date
import jp.ne.alravel.varadero.app.SQLiteDatabaseBinding
import jp.ne.alravel.varadero.app.SchemaVersionDaoBinding
import jp.ne.alravel.varadero.dto.ThemeSearchCondition
import jp.ne.alravel.varadero.enums.ChartMode
import jp.ne.alravel.varadero.enums.IndicatorType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.StockSearchType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.initialize.DatabaseLocalFileInitializer
import jp.ne.alravel.varadero.service.FavoriteMarketIndexCache
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.ChartIndicatorSetting
import jp.ne.alravel.varadero.models.ChartSetting
import jp.ne.alravel.varadero.models.DrawLine
import jp.ne.alravel.varadero.models.FavoriteMarketIndex
import jp.ne.alravel.varadero.models.KeywordSearchHistory
import jp.ne.alravel.varadero.models.MarketIndex
import jp.ne.alravel.varadero.models.NewsCategorySettings
import jp.ne.alravel.varadero.models.Notification
import jp.ne.alravel.varadero.models.Stock
import jp.ne.alravel.varadero.models.StockBrowsingHistory
import jp.ne.alravel.varadero.models.StockSearchConditionData
import jp.ne.alravel.varadero.models.StockSearchHistory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.InitializeStateHolder

/**
 * The DAOs' own queries on the app's database (created by its bundled scripts), read back after the
 * writes the models make: histories, saved search conditions, chart settings and notifications.
 */
@RunWith(RobolectricTestRunner::class)
class StoredDataQueryTest {

    /** The models resolve their DAOs once per process, so one database serves every test here. */
    private object Db {
        /**
         * Lazy, so building the container, running the initializer and wiring the models happen
         * once, on the first read.
         */
        val kodein: Kodein by lazy {
            val app = RuntimeEnvironment.getApplication()
            val k = Kodein {
                bind<Context>() with instance(app)
                // The database and the schema-version DAO come from the app's own binding classes,
                // not from a helper opened by the test.
                bind<SQLiteDatabase>() with singleton { SQLiteDatabaseBinding(this) }
                bind<SchemaVersionDao>() with singleton { SchemaVersionDaoBinding(this) }
                bind<ApplicationPropertyDao>() with singleton { ApplicationPropertyDao(kodein) }
                bind<KeywordSearchHistoryDao>() with singleton { KeywordSearchHistoryDao(kodein) }
                bind<StockBrowsingHistoryDao>() with singleton { StockBrowsingHistoryDao(kodein) }
                bind<StockSearchHistoryDao>() with singleton { StockSearchHistoryDao(kodein) }
                bind<StockSearchConditionDataDao>() with singleton { StockSearchConditionDataDao(kodein) }
                bind<ChartIndicatorSettingDao>() with singleton { ChartIndicatorSettingDao(kodein) }
                bind<ChartSettingDao>() with singleton { ChartSettingDao(kodein) }
                bind<DrawLineDao>() with singleton { DrawLineDao(kodein) }
                bind<NotificationDao>() with singleton { NotificationDao(kodein) }
                bind<NewsCategorySettingsDao>() with singleton { NewsCategorySettingsDao(kodein) }
                bind<MarketIndexDao>() with singleton { MarketIndexDao(kodein) }
                bind<FavoriteMarketIndexDao>() with singleton { FavoriteMarketIndexDao(kodein) }
                bind<FavoriteMarketIndexCache>() with singleton { FavoriteMarketIndexCache() }
            }
            // A minimal Initializable: it reports itself as not initialized, gives the application
            // as its context and returns a new InitializeStateHolder on every getState call.
            val init = object : Initializable {
                override fun isInitialized() = false
                override fun getContext(): Context = app
                override fun getState() = InitializeStateHolder()
            }
            // The initializer gets the container and the sql asset folder; runBlocking holds the
            // lazy block until it returns, so the models are wired only after it has run.
            runBlocking { DatabaseLocalFileInitializer(k, "sql").run(this, init) }
            // ApplicationProperty is wired through kodeinContainer and the others through kodein,
            // but each gets the same container as its baseKodein.
            ApplicationProperty.kodeinContainer.baseKodein = k
            listOf(KeywordSearchHistory.kodein, StockBrowsingHistory.kodein, StockSearchHistory.kodein,
                StockSearchConditionData.kodein, ChartIndicatorSetting.kodein, ChartSetting.kodein, DrawLine.kodein,
                Notification.kodein, NewsCategorySettings.kodein, MarketIndex.kodein, FavoriteMarketIndex.kodein).forEach { it.baseKodein = k }
            k
        }
    }

    /**
     * Milliseconds in one day; Date(day * n) is n days after the epoch, so a larger n is a newer
     * entry.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun historiesKeepTheTwentyNewestAndRefreshARepeatedEntry() {
        // Reading the property runs the one-time setup before any model is used; the other tests
        // open the same way.
        Db.kodein
        // Twenty keywords searched on earlier days, k0 the oldest.
        (0 until 20).forEach { i ->
            KeywordSearchHistory.dao.upsert(KeywordSearchHistory("k$i").apply { searchDate = Date(day * (i + 1)) })
        }
        // A blank keyword is passed here, and the count check below still finds 20 after it and
        // after the repeated k5.
        KeywordSearchHistory.saveKeyword("  ")
        KeywordSearchHistory.saveKeyword("k5")
        assertEquals(20, KeywordSearchHistory.dao.count())
        // A new keyword at twenty rows pushes out the oldest, k0, dated day 1.
        KeywordSearchHistory.saveKeyword("new")
        val keywords = KeywordSearchHistory.findAll().map { it.keyword }
        assertEquals(20, keywords.size)
        // k5 and new are both saved at the current time, so only the pair is checked, not which of
        // them comes first.
        assertEquals(setOf("k5", "new"), keywords.take(2).toSet())
        // Oldest comes last: k1, dated day 2, once k0 is gone.
        assertEquals("k1", keywords.last())

        (0 until 20).forEach { i ->
            StockBrowsingHistory.dao.upsert(StockBrowsingHistory("${1000 + i}", "1").apply { browsingDate = Date(day * (i + 1)) })
        }
        StockBrowsingHistory.addHistory("", "1")
        // Code 1000 on exchange 2 is a new entry, separate from 1000 on exchange 1, and findAll
        // returns it first.
        StockBrowsingHistory.addHistory("1000", "2")
        val viewed = StockBrowsingHistory.findAll()
        assertEquals(20, viewed.size)
        assertEquals("1000" to "2", viewed.first().let { it.stockCode to it.exchangeCode })
        // The same code on exchange 1 was the oldest and gave way.
        assertTrue(viewed.none { it.stockCode == "1000" && it.exchangeCode == "1" })

        val theme = ThemeSearchCondition().apply { themeId = "T1"; themeName = "EV" }
        // Saving the same theme condition twice leaves a single row, as the size check below
        // shows.
        StockSearchHistory.saveConditionIfEnabled(theme)
        StockSearchHistory.saveConditionIfEnabled(theme)
        val searches = StockSearchHistory.getAll()
        assertEquals(1, searches.size)
        assertEquals(StockSearchType.THEME, searches[0].searchType)
        // The stored condition is the theme's JSON text, compared as a plain string.
        assertEquals(theme.toJsonString(), searches[0].searchCondition)
    }

    @Test
    fun savedConditionsTakeTheNextIdUpToTenAndAreReplacedAsAWhole() {
        Db.kodein
        val dao = StockSearchConditionData.dao
        val theme = ThemeSearchCondition().apply { themeId = "T1"; themeName = "EV" }
        (1..10).forEach { assertTrue(StockSearchConditionData.hasConditionNamed("c$it", theme)) }
        assertTrue(StockSearchConditionData.hasRecords())
        // With ten conditions stored, the eleventh call returns false.
        assertFalse(StockSearchConditionData.hasConditionNamed("c11", theme))
        // Ids run from 1 to 10 in the order of saving.
        assertEquals((1..10).toList(), StockSearchConditionData.getAll().map { it.searchConditionId })
        assertEquals("c3", dao.findOne(3)!!.searchConditionName)

        // saveAll replaces the whole set, so the ten rows go and only id 7 remains.
        StockSearchConditionData.saveAll(listOf(StockSearchConditionData(7).apply {
            searchConditionName = "kept"; searchType = StockSearchType.THEME; searchCondition = theme.toJsonString()
        }))
        assertEquals(listOf(7), StockSearchConditionData.getAll().map { it.searchConditionId })
        // The next id is one more than the highest stored id: 7 + 1 = 8, not 11.
        assertEquals(8, dao.getNextId())
        assertFalse(StockSearchConditionData.hasRecords())
    }

    @Test
    fun chartSettingsHoldOneIndicatorPerSlotAndOneValuePerInterval() {
        Db.kodein
        // Slots are given out of order; findSettings lists the main indicators by slot, so slot 0
        // comes before slot 1.
        ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 1, IndicatorType.BOLLINGER)
        ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 0, IndicatorType.MA)
        // A second indicator on slot 0 replaces MA rather than adding a row.
        ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 0, IndicatorType.ICHIMOKU)
        ChartIndicatorSetting.addSubIndicator(ChartMode.DETAIL, 0, IndicatorType.MACD)
        assertEquals(listOf(IndicatorType.ICHIMOKU, IndicatorType.BOLLINGER),
            ChartIndicatorSetting.findSettings(ChartMode.DETAIL, true).map { it.indicator })
        // The schema script's default volume keeps sub slot 1.
        assertEquals(listOf(IndicatorType.MACD, IndicatorType.VOLUME), ChartIndicatorSetting.findSettings(ChartMode.DETAIL, false).map { it.indicator })
        // Settings are kept per chart mode, so SIMPLE sees none of the DETAIL rows.
        assertTrue(ChartIndicatorSetting.findSettings(ChartMode.SIMPLE, true).isEmpty())
        // "None" empties the slot.
        ChartIndicatorSetting.addMainIndicator(ChartMode.DETAIL, 1, IndicatorType.NON_MAIN)
        assertEquals(listOf(IndicatorType.ICHIMOKU), ChartIndicatorSetting.findSettings(ChartMode.DETAIL, true).map { it.indicator })

        // The row starts with both its value and its initial value at 5.
        ChartSetting.dao.insert(ChartSetting(IntervalType.DAY, "maPeriod1", "5", "5"))
        // updateValue changes only the value, and initialValue stays at 5.
        ChartSetting.updateValue(IntervalType.DAY, "maPeriod1", "25")
        // Updating an interval that has no row creates none, as the null lookup below shows.
        ChartSetting.updateValue(IntervalType.TICK, "maPeriod1", "9")
        assertEquals("25" to "5", ChartSetting.dao.findSetting(IntervalType.DAY, "maPeriod1")!!.let { it.value to it.initialValue })
        assertNull(ChartSetting.dao.findSetting(IntervalType.TICK, "maPeriod1"))

        val stock = Stock("7203", "1")
        DrawLine.save(stock, IntervalType.DAY, "[1]")
        // A second save for the same stock and interval overwrites the first, leaving one row.
        DrawLine.save(stock, IntervalType.DAY, "[2]")
        assertEquals("[2]", DrawLine.find(stock, IntervalType.DAY)!!.drawLine)
        // Lines are stored per interval, and TICK has none.
        assertNull(DrawLine.find(stock, IntervalType.TICK))
        assertEquals(1, DrawLine.dao.count())
    }

    @Test
    fun notificationsAreListedByReadFlagInMessageOrder() {
        Db.kodein
        // Rows go in as 3, 1, 2, so the ordered result shows sorting by message number rather than
        // by insert order.
        Notification.dao.batchInsert(listOf("3" to false, "1" to false, "2" to true).map { (no, read) ->
            Notification(no).apply { msgTitle = "m$no"; isRead = read }
        })
        // The unread rows come back as 1, then 3; the read row 2 is listed only when read rows are
        // asked for.
        assertEquals(listOf("1", "3"), Notification.findCachedNotifications(false).map { it.msgNo })
        assertEquals(listOf("m2"), Notification.findCachedNotifications(true).map { it.msgTitle })

        NewsCategorySettings.replaceAll(listOf(NewsCategorySettings("G", "1"), NewsCategorySettings("G", "2")))
        // replaceAll drops the earlier set, so after the second call only category 3 remains.
        NewsCategorySettings.replaceAll(listOf(NewsCategorySettings("G", "3")))
        assertEquals(listOf("3"), NewsCategorySettings.dao.findNewsCategorySettings(null).map { it.categoryId })
    }

    @Test
    fun favouriteIndexesListInTheirOrderAndOnlyWhenTheIndexIsKnown() {
        Db.kodein
        // The index master comes with the server's scripts; two rows stand for it.
        MarketIndex.dao.batchInsert(listOf("101", "151").map { MarketIndex(it, "1", it).apply { displayDigit = 2 } })
        // mapIndexed gives sortOrder 0, 1, 2 in list order, while initialSortOrder comes from the
        // pairs: 151 gets 0/1, 101 gets 1/0 and 999 gets 2/2.
        FavoriteMarketIndex.dao.batchInsert(listOf("151" to 1, "101" to 0, "999" to 2).mapIndexed { sort, (code, initial) ->
            FavoriteMarketIndex(SymbolType.MARKET_INDEX, code, "1").apply { sortOrder = sort; initialSortOrder = initial; visible = true }
        })
        // 999 has no MarketIndex row and is left out; the rest follow sortOrder.
        assertEquals(listOf("151", "101"), FavoriteMarketIndex.allIndices.map { it.code })
        // The same rows, ordered by initialSortOrder instead.
        assertEquals(listOf("101", "151"), FavoriteMarketIndex.indicesByInitialOrder.map { it.code })

        // 1 - sortOrder swaps 0 and 1, which puts 101 first, and only 101 stays visible; saveAll
        // writes both rows back.
        FavoriteMarketIndex.saveAll(FavoriteMarketIndex.allIndices.onEach { it.sortOrder = 1 - it.sortOrder; it.visible = it.code == "101" })
        assertEquals(listOf("101" to true, "151" to false), FavoriteMarketIndex.allIndices.map { it.code to it.visible })
        assertEquals("151", MarketIndex.findOne("151", "1")!!.securityCode)
        // MarketIndex is looked up by code and exchange, and there is no row for exchange 2.
        assertNull(MarketIndex.findOne("151", "2"))
    }
}
