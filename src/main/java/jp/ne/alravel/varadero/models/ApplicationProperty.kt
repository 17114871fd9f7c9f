/*
 * Keeps app settings as key/value rows, one ApplicationProperty (a key plus a string value) per
 * row, and its companion object exposes each setting as a delegated property that names its key
 * and, for most, a default. getBooleanValue and getStringValue read through objectCache and go to
 * the DAO only on a miss. saveValue upserts a row and then removes that key from objectCache, so
 * the next read reloads it. stringCache is a separate, memory-only map for strings that are not
 * written to the DAO; clearStringCache and resetSessionProperties empty it, while clear() empties
 * only objectCache. The functions at the end pair getters with setters that map each OrderViewType
 * onto the per-order account, SOR and expiry settings.
 */
package jp.ne.alravel.varadero.models

import java.util.concurrent.ConcurrentHashMap

import com.google.gson.annotations.Expose
import jp.ne.alravel.varadero.dao.db.ApplicationPropertyDao
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.enums.AutoUpdatePeriodType
import jp.ne.alravel.varadero.enums.ChartHostType
import jp.ne.alravel.varadero.enums.ChartType
import jp.ne.alravel.varadero.enums.DepositAccType
import jp.ne.alravel.varadero.enums.FavoriteViewType
import jp.ne.alravel.varadero.enums.InitialViewType
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.MarginBalanceSummaryDisplayType
import jp.ne.alravel.varadero.enums.MarketType
import jp.ne.alravel.varadero.enums.NewsFontSize
import jp.ne.alravel.varadero.enums.OrderExecCondType
import jp.ne.alravel.varadero.enums.OrderExpDateType
import jp.ne.alravel.varadero.enums.OrderViewType
import jp.ne.alravel.varadero.enums.RankingExchangeType
import jp.ne.alravel.varadero.enums.RankingType
import jp.ne.alravel.varadero.models.base.BaseApplicationProperty

import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

import simplex.laguna.util.cache.CacheStore
import simplex.laguna.util.environment.KeystoreManager

/**
 * アプリ設定保存用モデルクラス
 */
data class ApplicationProperty(
    @Expose
    override var key: String
) : BaseApplicationProperty() {
    /**
     * 永続化の対象の値
     */
    @Expose
    override var value: String? = null

    /**
     * 変数以外のメソット等はすべてこのCompanion Objectに一カ所集約する
     */
    companion object : CacheStore {

        /**
         * Java serialization looks for a static field with exactly this name; as a const in the
         * companion, it is compiled as a static field of ApplicationProperty itself.
         */
        private const val serialVersionUID = 1L

        /**
         * 依存解決に使うKodein
         */
        val kodeinContainer = LateInitKodein()

        /**
         * Kodein's instance() delegate resolves lazily, on the first read of dao rather than when
         * the companion loads. So kodeinContainer must be given its Kodein before any code touches
         * dao, which getPropertyValue does on a cache miss and saveValue does on every write;
         * otherwise that first access fails.
         */
        val dao: ApplicationPropertyDao by kodeinContainer.instance()
        /**
         * Resolved from the same container in the same lazy way as dao, so the container must
         * likewise be initialized before the first read.
         */
        val keystoreManager: KeystoreManager by kodeinContainer.instance()

        /**
         * 読み込んだ値のキャッシュ
         */
        val objectCache = ConcurrentHashMap<String, Any?>()

        /**
         * String型のデータキャッシュ。
         * 端末に保存しないデータを保持する。
         */
        private val stringCache = ConcurrentHashMap<String, String>()

        /*******************************************************************************************
         *
         * プロパティ宣言
         *
         ******************************************************************************************/

        /**
         * 株価の自動更新の更新間隔
         */
        var autoUpdatePeriod: AutoUpdatePeriodType by withDefaultValue(
            ConvertedProperty(
                "application.config.pollingInterval",
                AutoUpdatePeriodType
            ), AutoUpdatePeriodType.NONE_VALUE
        )

        /**
         * テーマ設定のカラータイプ
         */
        var appThemeColor: AppThemeColorType by withDefaultValue(
            ConvertedProperty(
                "application.config.appThemeColor",
                AppThemeColorType
            ), AppThemeColorType.LIGHT
        )

        /**
         * アプリUUID
         */
        var uuid: String? by KeyHolder("application.config.uuid")

        /**
         * 前回ランキング検索画面の検索条件の市場区分の設定値を保持しておく値
         */
        var rankingSearchConditionMarketType: MarketType by withDefaultValue(
            ConvertedProperty("ranking.search.condition.marketType", MarketType), MarketType.ALL
        )

        /**
         * 取引所区分
         */
        var selectedExchangeType: RankingExchangeType by withDefaultValue(
            ConvertedProperty(
                "ranking.search.condition.rankingExchangeType",
                jp.ne.alravel.varadero.enums.RankingExchangeType
            ),
            RankingExchangeType.JPX
        )

        /**
         * JPX取引所の前回ランキング検索画面の検索条件の指標区分の設定値を保持しておく値
         */
        var rankingSearchConditionJPXRankingType: RankingType by withDefaultValue(
            ConvertedProperty(
                "ranking.search.condition.rankingType.jpx",
                RankingType
            ), RankingType.CHANGE_RATIO_UP
        )

        /**
         * PTS取引所の前回ランキング検索画面の検索条件の指標区分の設定値を保持しておく値
         */
        var rankingSearchConditionPTSRankingType: RankingType by withDefaultValue(
            ConvertedProperty(
                "ranking.search.condition.rankingType.pts",
                RankingType
            ), RankingType.PTS_CHANGE_RATIO_UP
        )

        /**
         * お気に入りの銘柄表表示切替ステータス
         */
        var favoriteViewType: FavoriteViewType by withDefaultValue(
            ConvertedProperty("favorite.favoriteViewType", FavoriteViewType),
            FavoriteViewType.SIMPLE
        )

        /**
         * お気に入り詳細表示の期間設定
         */
        var favoriteChartIntervalType: IntervalType by withDefaultValue(
            ConvertedProperty("favorite.intervalType", IntervalType),
            IntervalType.DAY
        )

        /**
         * 詳細画面の単独チャート、銘柄比較チャートのどのタブを表示するかの設定値
         */
        var selectedChartType: ChartHostType by withDefaultValue(
            ConvertedProperty("selectedChartType", ChartHostType),
            ChartHostType.SINGLE
        )

        /**
         * チャート機能の詳細画面 - 単独チャート用の期間設定
         */
        var chartIntervalType: IntervalType by withDefaultValue(
            ConvertedProperty("chart.intervalType", IntervalType),
            IntervalType.DAY
        )

        /**
         * チャート機能の詳細画面 - 比較チャート用の期間設定
         */
        var chartIntervalTypeForComparedChart: IntervalType by withDefaultValue(
            ConvertedProperty(
                "intervalTypeForComparedChart",
                IntervalType
            ),
            IntervalType.DAY
        )

        /**
         * チャート機能の詳細画面 - 単独チャートの銘柄比較選択状態設定
         */
        var chartIsCompareToStock: Boolean by withDefaultValue(
            BooleanProperty("chart.isCompareToStock"),
            false
        )

        /**
         * チャート機能の詳細画面 - 単独チャートの銘柄比較対象銘柄設定
         */
        var chartTargetStock: String? by KeyHolder("chart.targetStock")

        /**
         * ログイン完了状態
         */
        var hasLoggedIn: Boolean by withDefaultValue(BooleanProperty("application.hasLoggedIn"), false)

        /**
         * お気に入り選択状態
         */
        var isFavoriteSymbolInitialized: Boolean by withDefaultValue(
            BooleanProperty("isFavoriteSymbolInitialized"),
            false
        )

        /**
         * 銘柄検索画面のキーワード検索で主市場の銘柄のみを対象とするか
         */
        var isOnlyPrimaryMaketForKeywordSearch: Boolean by withDefaultValue(
            BooleanProperty("isOnlyPrimaryMaketForKeywordSearch"),
            true
        )

        /**
         * 生体認証のステータス
         */
        var isBiometricAuthenticationEnabled: Boolean by withDefaultValue(
            BooleanProperty("isBiometricAuthenticationEnabled"),
            false
        )

        /**
         * 自動ログインのステータス
         */
        var isAutomaticAuthenticationEnabled: Boolean by withDefaultValue(
            BooleanProperty("isAutomaticAuthenticationEnabled"),
            false
        )

        /**
         * ログイン画面で利用するログインID
         */
        var loginId: String? by StringProperty("loginId")

        /**
         * ログイン画面で利用するログインパスワード
         */
        var loginPassword: String? by StringProperty("loginPassword")

        /**
         * サイトID（慎重に取り扱うデータ）
         */
        var siteId: String? by KeyHolder("siteId").apply { setSecure(true) }

        /**
         * トレードPIN（慎重に取り扱うデータ）
         */
        var tradePin: String? by KeyHolder("tradePin").apply { setSecure(true) }

        /**
         * アプリの初回起動状態を管理するためのフラグ
         */
        var isInitialLaunch: Boolean by withDefaultValue(BooleanProperty("isInitialLaunch"), true)

        /**
         * アプリのレビュー依頼に使う注文件数
         */
        var orderCountForAppReview: Int by withDefaultValue(
            IntProperty("orderCountForAppReview"),
            0
        )

        /**
         * 最後にアプリのレビューを促すアラートを表示したバージョン
         */
        var lastDisplayedVersionForAppReview: String by withDefaultValue(
            KeyHolder("lastDisplayedVersionForAppReview"),
            "1.0.9"
        )

        /**
         * ランキング画面に信用残高の表示が有効か
         */
        var isRankingMarginDisplayEnable: Boolean by withDefaultValue(
            BooleanProperty("isRankingMarginDisplayEnable"),
            true
        )

        /**
         * 銘柄検索結果画面に信用残高の表示が有効か
         */
        var isSearchResultMarginDisplayEnable: Boolean by withDefaultValue(
            BooleanProperty("isSearchResultMarginDisplayEnable"),
            true
        )

        /**
         * 発注画面 現物の発注タイプ種別
         */
        var orderMethodType: Boolean by withDefaultValue(
            BooleanProperty("orderMethodType"),
            true
        )

        /**
         * 発注画面メッセージ：簡易発注
         */
        var displaySimpleOrderMsg: Boolean by withDefaultValue(
            BooleanProperty("displaySimpleOrderMsg"),
            true
        )

        /**
         * 発注画面メッセージ：詳細発注
         */
        var displaysDetailedOrderMsg: Boolean by withDefaultValue(
            BooleanProperty("displaysDetailedOrderMsg"),
            true
        )

        /**
         * 発注画面 発注確認画面を省略
         */
        var confirmationOmitted: Boolean by withDefaultValue(
            BooleanProperty("confirmationOmitted"),
            false
        ).apply { setSecure(true) }

        /**
         * 現物買い注文で前回選択した口座区分
         */
        var accountStockBuy: DepositAccType by withDefaultValue(
            ConvertedProperty("accountStockBuy", DepositAccType),
            DepositAccType.SPECIFIC_ACCOUNT
        )

        /**
         * 信用新規買い注文で前回選択した口座区分
         */
        var accountMarginNewBuy: DepositAccType by withDefaultValue(
            ConvertedProperty("accountMarginNewBuy", DepositAccType),
            DepositAccType.SPECIFIC_ACCOUNT
        )

        /**
         * 信用新規売り注文で前回選択した口座区分
         */
        var accountMarginNewSell: DepositAccType by withDefaultValue(
            ConvertedProperty("accountMarginNewSell", DepositAccType),
            DepositAccType.SPECIFIC_ACCOUNT
        )

        /**
         * 信用新規（日計り）買い注文で前回選択した口座区分
         */
        var accountDayMarginNewBuy: DepositAccType by withDefaultValue(
            ConvertedProperty("accountDayMarginNewBuy", DepositAccType),
            DepositAccType.SPECIFIC_ACCOUNT
        )

        /**
         * 信用新規（日計り）売り注文で前回選択した口座区分
         */
        var accountDayMarginNewSell: DepositAccType by withDefaultValue(
            ConvertedProperty("accountDayMarginNewSell", DepositAccType),
            DepositAccType.SPECIFIC_ACCOUNT
        )

        /**
         * 現物買い注文で前回選択したSOR区分
         */
        var execCondStockBuy: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondStockBuy", OrderExecCondType),
            OrderExecCondType.SOR
        )

        /**
         * 現物売り注文で前回選択したSOR区分
         */
        var execCondStockSell: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondStockSell", OrderExecCondType),
            OrderExecCondType.SOR
        )

        /**
         * 信用新規買い注文で前回選択したSOR区分
         */
        var execCondMarginNewBuy: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondMarginNewBuy", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 信用新規売り注文で前回選択したSOR区分
         */
        var execCondMarginNewSell: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondMarginNewSell", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 信用新規（日計り）買い注文で前回選択したSOR区分
         */
        var execCondDayMarginNewBuy: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondDayMarginNewBuy", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 信用新規（日計り）売り注文で前回選択したSOR区分
         */
        var execCondDayMarginNewSell: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondDayMarginNewSell", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 信用返済注文で前回選択したSOR区分
         */
        var execCondMarginClose: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondMarginClose", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 信用返済（日計り）注文で前回選択したSOR区分
         */
        var execCondDayMarginClose: OrderExecCondType by withDefaultValue(
            ConvertedProperty("execCondDayMarginClose", OrderExecCondType),
            OrderExecCondType.NONE_VALUE
        )

        /**
         * 現物買い注文で前回選択した有効期限
         */
        var expDateStockBuy: OrderExpDateType by withDefaultValue(
            ConvertedProperty("expDateStockBuy", OrderExpDateType),
            OrderExpDateType.DAY
        )

        /**
         * 現物売り注文で前回選択した有効期限
         */
        var expDateStockSell: OrderExpDateType by withDefaultValue(
            ConvertedProperty("expDateStockSell", OrderExpDateType),
            OrderExpDateType.DAY
        )

        /**
         * 信用新規買い注文で前回選択した有効期限
         */
        var expDateMarginNewBuy: OrderExpDateType by withDefaultValue(
            ConvertedProperty("expDateMarginNewBuy", OrderExpDateType),
            OrderExpDateType.DAY
        )

        /**
         * 信用新規売り注文で前回選択した有効期限
         */
        var expDateMarginNewSell: OrderExpDateType by withDefaultValue(
            ConvertedProperty("expDateMarginNewSell", OrderExpDateType),
            OrderExpDateType.DAY
        )

        /**
         * 信用返済注文で前回選択した有効期限
         */
        var expDateMarginClose: OrderExpDateType by withDefaultValue(
            ConvertedProperty("expDateMarginClose", OrderExpDateType),
            OrderExpDateType.DAY
        )

        /**
         * ニュース詳細画面における文字サイズ
         */
        var newsFontSize: NewsFontSize by withDefaultValue(
            ConvertedProperty("newsDetail.fontSize", NewsFontSize),
            NewsFontSize.SMALL
        )

        /**
         * チャートタイプ
         */
        var chartChartType: ChartType by withDefaultValue(
            ConvertedProperty("chart.chartType", ChartType),
            ChartType.CANDLE
        )

        /**
         * 前日終値ライン表示設定
         */
        var chartLastCloseValueVisible: Boolean by withDefaultValue(
            BooleanProperty("chart.lastCloseValueVisible"),
            true
        )

        /**
         * Y軸 表示設定
         */
        var isChartFixYAxis: Boolean by withDefaultValue(
            BooleanProperty("chart.isFixYAxis"),
            false
        )

        /**
         * データウィンドウ表示設定
         */
        var chartDataWindowVisible: Boolean by withDefaultValue(
            BooleanProperty("chart.dataWindowVisible"),
            true
        )

        /**
         * 分割画面の前日終値ライン表示設定
         */
        var chartLastCloseValueVisibleForSplit: Boolean by withDefaultValue(
            BooleanProperty("chart.lastCloseValueVisibleForSplit"),
            true
        )

        /**
         * 全画面 選択したインジケータを大チャートに表示 表示設定
         */
        var chartIsFirstIndicatorForAll: Boolean by withDefaultValue(
            BooleanProperty("chart.isFirstIndicatorForAll"),
            true
        )

        /**
         * 分割画面1の期間設定
         */
        var chartIntervalTypeForSplit1: IntervalType by withDefaultValue(
            ConvertedProperty(
                "chart.intervalTypeForSplit1",
                IntervalType
            ),
            IntervalType.FIVE_MINUTES
        )

        /**
         * 分割画面2の期間設定
         */
        var chartIntervalTypeForSplit2: IntervalType by withDefaultValue(
            ConvertedProperty(
                "chart.intervalTypeForSplit2",
                IntervalType
            ),
            IntervalType.DAY
        )

        /**
         * 分割画面3の期間設定
         */
        var chartIntervalTypeForSplit3: IntervalType by withDefaultValue(
            ConvertedProperty(
                "chart.intervalTypeForSplit3",
                IntervalType
            ),
            IntervalType.WEEK
        )

        /**
         * 分割画面4の期間設定
         */
        var chartIntervalTypeForSplit4: IntervalType by withDefaultValue(
            ConvertedProperty(
                "chart.intervalTypeForSplit4",
                IntervalType
            ),
            IntervalType.MONTH
        )

        /**
         * 日経平均比較チャート表示設定
         */
        var chartIsCompareToNikkei: Boolean by withDefaultValue(
            BooleanProperty("chart.isCompareToNikkei"),
            true
        )

        /**
         * TOPIX比較表示設定
         */
        var chartIsCompareToTopix: Boolean by withDefaultValue(
            BooleanProperty("chart.isCompareToTopix"),
            true
        )

        /**
         * チャートデータ取得数設定
         */
        var chartTargetNumber: Int by withDefaultValue(
            IntProperty("chart.targetNumber"),
            60
        )

        /**
         * 設定画面 初期表示画面設定
         */
        var initialShowingView: InitialViewType by withDefaultValue(
            ConvertedProperty("initialShowingView", InitialViewType),
            InitialViewType.HOME_TOP
        )

        /**
         * Stored as its own row under settingLoginIdEnabled and false until first written.
         * hasCredentials does not read it; that check looks only at whether loginId and
         * loginPassword are non-null.
         */
        var settingLoginIdEnabled: Boolean by withDefaultValue(
            BooleanProperty("settingLoginIdEnabled"),
            false
        )

        /**
         * Same shape as settingLoginIdEnabled, under its own key. Nothing in this companion ties
         * it to loginPassword, so changing one leaves the other as it was.
         */
        var settingPasswordEnabled: Boolean by withDefaultValue(
            BooleanProperty("settingPasswordEnabled"),
            false
        )

        /**
         * 設定画面 端末のスクリーンロックを防ぐ
         */
        var isPreventDeviceLockEnabled: Boolean by withDefaultValue(
            BooleanProperty("isPreventDeviceLockEnabled"),
            false
        )

        /**
         * 設定画面 点滅する
         */
        var isUpdatedDataFlashing: Boolean by withDefaultValue(
            BooleanProperty("isBlinkEnabled"),
            true
        )

        /**
         * 設定画面 プッシュ通知の受信
         */
        var isPushNotificationEnabled: Boolean by withDefaultValue(
            BooleanProperty("isPushNotificationEnabled"),
            true
        )

        /**
         * 検索履歴を保存する
         */
        var isSaveSearchHistoryEnabled: Boolean by withDefaultValue(
            BooleanProperty("isSaveSearchHistoryEnabled"),
            true
        )

        /**
         * 閲覧履歴を保存する
         */
        var isSaveBrowsingHistoryEnabled: Boolean by withDefaultValue(
            BooleanProperty("isSaveBrowsingHistoryEnabled"),
            true
        )

        /**
         * 検索したキーワードを保存する
         */
        var isSaveSearchKeywordHistoryEnabled: Boolean by withDefaultValue(
            BooleanProperty("isSaveSearchKeywordHistoryEnabled"),
            true
        )

        /**
         * 設定画面 信用余力情報表示設定
         */
        var marginBalanceSummaryConfig: MarginBalanceSummaryDisplayType by withDefaultValue(
            ConvertedProperty(
                "marginBalanceSummaryConfig",
                MarginBalanceSummaryDisplayType
            ),
            MarginBalanceSummaryDisplayType.NORMAL
        )

        /**
         * マイページ市場指標の表示銘柄 1行目
         */
        var myPageMarketIndexSymbol1: Symbol? by SymbolProperty("myPageMarketIndexSymbol1")

        /**
         * マイページ市場指標の表示銘柄 2行目
         */
        var myPageMarketIndexSymbol2: Symbol? by SymbolProperty("myPageMarketIndexSymbol2")

        /**
         * マイページ市場指標の表示銘柄 3行目
         */
        var myPageMarketIndexSymbol3: Symbol? by SymbolProperty("myPageMarketIndexSymbol3")

        /**
         * 設定画面 資産評価額を設定
         */
        var isAssetInfProtected: Boolean by withDefaultValue(
            BooleanProperty("isAssetInfProtected"),
            false
        )

        /**
         * Intent Schemeで起動されたときに一時的に保持しておくための値 銘柄コード
         * (in memory, as a link may open the app before the loading screen has made the tables)
         */
        var intentSchemeStockCode: String? by KeyHolder("intentSchemeStockCode").apply { setSecure(true) }

        /**
         * Intent Schemeで起動されたときに一時的に保持しておくための値 市場コード
         */
        var intentSchemeExchangeCode: String? by KeyHolder("intentSchemeExchangeCode").apply { setSecure(true) }

        /**
         * RTOASTERのユーザID
         */
        var rtoasterUserId: String? by KeyHolder("rtoasterUserId")

        /**
         * RTOASTERのポップアップを表示して良いか
         */
        var canDisplayRtoasterPopup: Boolean by withDefaultValue(
            BooleanProperty("canDisplayRtoasterPopup"),
            true
        )

        /**
         * RTOASTERのポップアップを一度でも表示しているか
         */
        var isDisplayedRtoasterPopup: Boolean by withDefaultValue(
            BooleanProperty("isDisplayedRtoasterPopup"),
            false
        )

        /**
         * キャッシュがあればキャッシュを返し、なければロードしてキャッシュに設定を行う
         */
        private fun getWithCache(key: String, loader: () -> Any?): Any? =
            objectCache[key] ?: { loader()?.also { objectCache[key] = it } }()

        /**
         * キーに対応する保存値をDAOから取得する
         * @return 保存されている文字列。なければnull
         */
        private fun getPropertyValue(key: String): String? =
            dao.findByPrimaryKey(key)?.let { it.value }

        /**
         * キャッシュを参照しながらプロパティ取得、キャッシュにない場合はロード
         * @param key 取得対象キー
         * @param defaultValue デフォルト値
         * @return データが格納されていればストアの格納データ。なければ[defaultValue]
         */
        fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
            // getWithCache returns the cached object if there is one; otherwise it runs the loader
            // and caches a non-null result. This loader never yields null, so the default is
            // cached too. For example, a first call on an absent key with true caches true, and a
            // later call with false still gets true until saveValue or clear() drops the entry. A
            // stored "TRUE" gives true, but a stored "yes" gives false rather than the default,
            // because only a case-insensitive "true" parses as true.
            return getWithCache(key) { getPropertyValue(key)?.toBoolean() ?: defaultValue }
                .let { it as? Boolean } ?: defaultValue
        }

        /**
         * キャッシュを参照しながらプロパティ取得、キャッシュにない場合はロード
         * @param key 取得対象キー
         * @return データが格納されていれば文字列データ。なければnull
         */
        fun getStringValue(key: String): String? {
            // The loaded string is cached as is, but a missing row or a null value is not cached,
            // so every read of an absent key goes to the DAO again. The cache is shared with
            // getBooleanValue: if that call cached a Boolean for the same key, the cast here
            // yields null even though a string is stored. For example, stored "true" read first as
            // a Boolean and then as a String returns null until the entry is removed.
            return getWithCache(key) { getPropertyValue(key) } as? String
        }

        /*******************************************************************************************
         * String型のインスタンスキャッシュのメソッド
         ******************************************************************************************/
        fun getCachedString(key: String): String? {
            // Reads memory only, never the DAO, so any key not set again returns null after
            // clearStringCache, after resetSessionProperties, or once the process has restarted.
            return stringCache[key]
        }

        /**
         * Strings set here are never written to the DAO, and saveValue and clear() leave them
         * alone; they live until removed here or by clearStringCache.
         */
        fun setCachedString(key: String, value: String?) {
            // ConcurrentHashMap rejects null values with a NullPointerException, so a null
            // argument becomes a removal of the key. getCachedString then returns null for it, the
            // same as for a key never set.
            if (value == null) {
                stringCache.remove(key)
            } else {
                stringCache[key] = value
            }
        }

        /**
         * Writes "true" or "false" through saveValue. A null value reaches saveValue as null, so
         * the stored value becomes null, and getBooleanValue then falls back to whatever
         * defaultValue its caller passes.
         */
        fun putBooleanValue(key: String, value: Boolean?) {
            saveValue(key, value?.toString())
        }

        /**
         * 値を保存し、対象キーのキャッシュをリセットする
         * @param key 保存対象のキー
         * @param value 保存対象の値
         */
        fun saveValue(key: String, value: String?) {
            // The new entity carries only the key and the new value, and nothing is read first, so
            // the upsert below replaces any earlier value for the key. Because value is declared
            // in the class body rather than the constructor, the data class's equals, hashCode and
            // copy consider only key; for example, copy() yields a null value.
            val property = ApplicationProperty(key)
            property.value = value
            // Store first (a key not stored yet is inserted), then drop the cache entry. In the reverse order, a read
            // between the two steps could reload the old stored value and cache it again, and
            // later reads would keep seeing it.
            dao.upsert(property)
            // キャッシュリセット
            objectCache.remove(key)
        }

        /*******************************************************************************************
         * キャッシュ管理
         ******************************************************************************************/
        fun clearStringCache() {
            // Empties only the memory-only strings. objectCache and the stored rows stay as they
            // are, so stored settings read afterwards keep their values.
            stringCache.clear()
        }

        // The in-memory (secure) values belong to one login session and are dropped when it ends.
        fun resetSessionProperties() = clearStringCache()

        /**
         * Does nothing here. A caller going through CacheStore's evict keeps both objectCache and
         * stringCache; only clear() empties objectCache.
         */
        override fun evict() {
            // 何もしない
        }

        /**
         * Empties objectCache only. The next read of each key goes to the DAO again, so stored
         * values changed without saveValue become visible; strings held through setCachedString
         * are kept.
         */
        override fun clear() {
            objectCache.clear()
        }

        /*******************************************************************************************
         * プロパティ以外
         ******************************************************************************************/

        /**
         * TradePinが設定されているか
         */
        val hasTradePin: Boolean
            get() = !tradePin.isNullOrEmpty()

        /**
         * ログインID、パスワードが保存されている状態
         */
        val hasCredentials: Boolean
            get() = loginId != null && loginPassword != null

        /**
         * 注文の表示種別から口座区分を取得する
         */
        fun getDepositAccTypeByOrderView(orderViewType: OrderViewType): DepositAccType {
            // The else branch covers STOCK_SELL, the four close types and BENEFIT_CROSS. These
            // have no stored account and always get SPECIFIC_ACCOUNT, and
            // setDepositAccTypeByOrderView ignores the same types. For example, setting STOCK_SELL
            // to any account and reading it back still gives SPECIFIC_ACCOUNT. Unlike the SOR and
            // expiry getters, BENEFIT_CROSS does not borrow the stock buy value here.
            return when (orderViewType) {
                // Each branch reads its own property, so the result is the last value set for that
                // order type, or SPECIFIC_ACCOUNT, which is the default all five of these
                // properties declare.
                OrderViewType.STOCK_BUY -> accountStockBuy
                OrderViewType.MARGIN_NEW_BUY -> accountMarginNewBuy
                OrderViewType.MARGIN_NEW_SELL -> accountMarginNewSell
                OrderViewType.DAY_MARGIN_NEW_BUY -> accountDayMarginNewBuy
                OrderViewType.DAY_MARGIN_NEW_SELL -> accountDayMarginNewSell
                else -> DepositAccType.SPECIFIC_ACCOUNT
            }
        }

        /**
         * 注文の表示種別からSOR区分を取得する
         */
        fun getExecCondByOrderView(orderViewType: OrderViewType): OrderExecCondType {
            // This when has no else and is used as a value, so it must list every OrderViewType. A
            // new entry therefore stops compilation here and in getExpDateByOrderView until it is
            // mapped, while the deposit getter and the three setters send it to their else
            // branches and skip it.
            return when (orderViewType) {
                OrderViewType.STOCK_BUY -> execCondStockBuy
                OrderViewType.STOCK_SELL -> execCondStockSell
                // Margin orders, new and close, day or not, default to NONE_VALUE, while stock buy
                // and sell default to SOR. On a fresh store the result therefore differs by order
                // type before anything has been chosen.
                OrderViewType.MARGIN_NEW_BUY -> execCondMarginNewBuy
                OrderViewType.MARGIN_NEW_SELL -> execCondMarginNewSell
                OrderViewType.DAY_MARGIN_NEW_BUY -> execCondDayMarginNewBuy
                OrderViewType.DAY_MARGIN_NEW_SELL -> execCondDayMarginNewSell
                // Sell and buy closes share one stored value, so a choice made on either side is
                // what both read next.
                OrderViewType.MARGIN_CLOSE_SELL, OrderViewType.MARGIN_CLOSE_BUY -> execCondMarginClose
                // Day-margin closes share a value in the same way, kept apart from the ordinary
                // close value above.
                OrderViewType.DAY_MARGIN_CLOSE_SELL, OrderViewType.DAY_MARGIN_CLOSE_BUY -> execCondDayMarginClose
                // A benefit cross order is entered as a stock buy.
                OrderViewType.BENEFIT_CROSS -> execCondStockBuy
            }
        }

        /**
         * 注文の表示種別から有効期限区分を取得する
         */
        fun getExpDateByOrderView(orderViewType: OrderViewType): OrderExpDateType {
            // Day-margin orders have no stored expiry, so they always get DAY whatever was last
            // chosen. setExpDateByOrderView ignores them to match.
            return when (orderViewType) {
                OrderViewType.STOCK_BUY -> expDateStockBuy
                OrderViewType.STOCK_SELL -> expDateStockSell
                OrderViewType.MARGIN_NEW_BUY -> expDateMarginNewBuy
                OrderViewType.MARGIN_NEW_SELL -> expDateMarginNewSell
                // Both close sides read the single expDateMarginClose value, which either side's
                // setter overwrites.
                OrderViewType.MARGIN_CLOSE_SELL, OrderViewType.MARGIN_CLOSE_BUY -> expDateMarginClose
                OrderViewType.DAY_MARGIN_NEW_BUY, OrderViewType.DAY_MARGIN_NEW_SELL,
                OrderViewType.DAY_MARGIN_CLOSE_SELL, OrderViewType.DAY_MARGIN_CLOSE_BUY -> OrderExpDateType.DAY
                // Reads the stock buy expiry, so whatever was last set for STOCK_BUY also shows
                // here.
                OrderViewType.BENEFIT_CROSS -> expDateStockBuy
            }
        }

        /**
         * 注文の表示種別から口座区分を設定する
         */
        fun setDepositAccTypeByOrderView(orderViewType: OrderViewType, depositAccType: DepositAccType) {
            // Writes go to the same five properties the getter reads. For the other six order
            // types the call does nothing, which keeps the getter's constant SPECIFIC_ACCOUNT
            // answer for them.
            when (orderViewType) {
                OrderViewType.STOCK_BUY -> accountStockBuy = depositAccType
                OrderViewType.MARGIN_NEW_BUY -> accountMarginNewBuy = depositAccType
                OrderViewType.MARGIN_NEW_SELL -> accountMarginNewSell = depositAccType
                OrderViewType.DAY_MARGIN_NEW_BUY -> accountDayMarginNewBuy = depositAccType
                OrderViewType.DAY_MARGIN_NEW_SELL -> accountDayMarginNewSell = depositAccType
                else -> {
                }
            }
        }

        /**
         * 注文の表示種別からSOR区分を設定する
         */
        fun setExecCondByOrderView(orderViewType: OrderViewType, execCondType: OrderExecCondType) {
            // BENEFIT_CROSS falls into the else branch and is not stored;
            // getExecCondByOrderView gives it the stock buy value.
            when (orderViewType) {
                OrderViewType.STOCK_BUY -> execCondStockBuy = execCondType
                OrderViewType.STOCK_SELL -> execCondStockSell = execCondType
                OrderViewType.MARGIN_NEW_BUY -> execCondMarginNewBuy = execCondType
                OrderViewType.MARGIN_NEW_SELL -> execCondMarginNewSell = execCondType
                OrderViewType.DAY_MARGIN_NEW_BUY -> execCondDayMarginNewBuy = execCondType
                OrderViewType.DAY_MARGIN_NEW_SELL -> execCondDayMarginNewSell = execCondType
                // Either close side writes the shared value, so setting MARGIN_CLOSE_BUY also
                // changes what MARGIN_CLOSE_SELL reads.
                OrderViewType.MARGIN_CLOSE_SELL, OrderViewType.MARGIN_CLOSE_BUY -> execCondMarginClose =
                    execCondType
                // Likewise for day-margin closes, which share their own value, separate from
                // execCondMarginClose.
                OrderViewType.DAY_MARGIN_CLOSE_SELL, OrderViewType.DAY_MARGIN_CLOSE_BUY -> execCondDayMarginClose =
                    execCondType
                else -> {
                }
            }
        }

        /**
         * 注文の表示種別から有効期限区分を設定する
         */
        fun setExpDateByOrderView(orderViewType: OrderViewType, expDateType: OrderExpDateType) {
            // Each branch assigns the property that the matching getExpDateByOrderView branch
            // reads, so setting STOCK_SELL and then reading it returns the value just set. The
            // else branch also drops BENEFIT_CROSS, whose expiry follows STOCK_BUY.
            when (orderViewType) {
                OrderViewType.STOCK_BUY -> expDateStockBuy = expDateType
                OrderViewType.STOCK_SELL -> expDateStockSell = expDateType
                OrderViewType.MARGIN_NEW_BUY -> expDateMarginNewBuy = expDateType
                OrderViewType.MARGIN_NEW_SELL -> expDateMarginNewSell = expDateType
                // Close buy and close sell write the same value, as in the SOR setter.
                OrderViewType.MARGIN_CLOSE_SELL, OrderViewType.MARGIN_CLOSE_BUY -> expDateMarginClose =
                    expDateType
                else -> {
                }
            }
        }
    }
}

/**
 * The app version for which the store review prompt was last answered; before any answer "0", a
 * version below every real one (the menu compares it part by part as numbers).
 */
var ApplicationProperty.Companion.appReviewVersion: String by withDefaultValue(StringProperty("appReviewVersion"), "0")

/** Launches counted since the review prompt was last answered. */
var ApplicationProperty.Companion.appReviewCount: Int by withDefaultValue(IntProperty("appReviewCount"), 0)
