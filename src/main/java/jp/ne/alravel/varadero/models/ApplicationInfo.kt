/*
 * Collects device and app details and reports them to the gateway through the injected GwHttpDao.
 * CarrierName and ConnectionType ask Android system services again each time they are read.
 * ConnectionType chooses between two ways of classifying the network, based on the SDK level.
 * sendDeviceInfo reads local settings and histories from the database, serializes them with Gson
 * into one JSON string, and sends it as an IXH02 request on a main-scope coroutine. kodein must be
 * initialized before gwDao or context are used.
 */
package jp.ne.alravel.varadero.models

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date
import jp.ne.alravel.varadero.dao.db.base.ApplicationPropertyTable
import jp.ne.alravel.varadero.dao.db.base.ChartIndicatorSettingTable
import jp.ne.alravel.varadero.dao.db.base.ChartParameterSettingTable
import jp.ne.alravel.varadero.dao.db.base.ChartSettingTable
import jp.ne.alravel.varadero.dao.db.base.FavoriteMarketIndexTable
import jp.ne.alravel.varadero.dao.db.base.NewsCategorySettingsTable
import jp.ne.alravel.varadero.dao.http.GwHttpDao
import jp.ne.alravel.varadero.dao.http.codes.SearchCodeConverter
import jp.ne.alravel.varadero.dto.IAH07Request
import jp.ne.alravel.varadero.dto.IAH07Response
import jp.ne.alravel.varadero.dto.IXH02Request
import jp.ne.alravel.varadero.dto.IXH02Response
import jp.ne.alravel.varadero.enums.ScreenId
import jp.ne.alravel.varadero.models.extensions.find
import jp.ne.alravel.varadero.models.extensions.findNewsCategorySettingsOrdered
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

object ApplicationInfo {

    val kodein = LateInitKodein()
    val gwDao: GwHttpDao by kodein.instance()
    private val context: Context by kodein.instance()

    /**
     * Returns the SIM operator name from TelephonyManager, looked up fresh on every read.
     */
    val CarrierName: String
        get() {
            val telephonyManager = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.simOperatorName
        }

    @Suppress("DEPRECATION")
    private fun ConnectivityManager.findActiveTransportLegacy(): String =
        allNetworks
            .map { this to getNetworkInfo(it) }
            .find { (_, networkInfo) -> networkInfo?.isConnected == true }
            ?.let { (connectivityManager, _) ->
                val cap = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                    ?: return@let ""
                // The first matching transport wins. For example, a network that has both WIFI and
                // VPN transports yields "WIFI" because WIFI is checked first. Any transport not
                // listed here yields "".
                when {
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "BLUETOOTH"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "WIFI_AWARE"
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "LOWPAN"
                    else -> ""
                }
            } ?: ""

    @TargetApi(Build.VERSION_CODES.Q)
    private fun ConnectivityManager.findActiveTransport(): String {
        // Returns "" when the active network has no capabilities. The transport order matches the
        // legacy path, so both paths give the same label for the same capabilities.
        val cap = getNetworkCapabilities(activeNetwork) ?: return ""
        return when {
            cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "CELLULAR"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "BLUETOOTH"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "WIFI_AWARE"
            cap.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "LOWPAN"
            else -> ""
        }
    }

    val ConnectionType: String
        get() {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager

            // Android Q and later read the active network directly. Older versions go through the
            // deprecated NetworkInfo scan.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectivityManager.findActiveTransport()
            } else {
                connectivityManager.findActiveTransportLegacy()
            }
        }

    /**
     * Sends a default-constructed IAH07Request. The converter supplies an empty IAH07Response for
     * the response to be built on. The trailing false is passed positionally to sendRequest.
     */
    suspend fun findVersionInfo(screenId: ScreenId): IAH07Response =
        gwDao.sendRequest<IAH07Response>(
            screenId,
            IAH07Request(),
            { IAH07Response() },
            false)

    /**
     * Returns at once and does its work in a coroutine. Any exception from the queries, the
     * serialization or the send is only logged verbosely, so the caller never learns of a failure.
     */
    fun sendDeviceInfo(screenId: ScreenId) {
        launchInMainScope {
            try {
                // Rows are sorted by key. The five listed keys are dropped so that their values
                // never appear in the payload.
                val applicationProperty =
                    ApplicationProperty.find(arrayOf(ApplicationPropertyTable.instance.keyColumn.toAscendingTerm()))
                        .filterNot {
                            it.key == "loginPassword" || it.key == "loginId" || it.key == "tradePin" ||
                                    it.key == "deviceToken" || it.key == "rtoasterUserId"
                        }
                // Each query is sorted ascending on the listed columns, so the order of the arrays
                // in the JSON stays stable from one call to the next.
                val chartIndicatorSetting = ChartIndicatorSetting.find(arrayOf(
                    ChartIndicatorSettingTable.instance.chartModeColumn.toAscendingTerm(),
                    ChartIndicatorSettingTable.instance.indicatorColumn.toAscendingTerm(),
                    ChartIndicatorSettingTable.instance.sortOrderColumn.toAscendingTerm()
                ))

                val chartParameterSetting =
                    ChartParameterSetting.find(arrayOf(ChartParameterSettingTable.instance.parameterNameColumn.toAscendingTerm()))

                val chartSetting = ChartSetting.find(arrayOf(
                    ChartSettingTable.instance.intervalTypeColumn.toAscendingTerm(),
                    ChartSettingTable.instance.parameterNameColumn.toAscendingTerm()
                ))

                val favoriteMarketIndex =
                    FavoriteMarketIndex.find(arrayOf(FavoriteMarketIndexTable.instance.sortOrderColumn.toAscendingTerm()))
                // The history and search tables are loaded without an explicit sort term.
                val keywordSearchHistory = KeywordSearchHistory.findAll()

                val newsCategorySettings =
                    NewsCategorySettings.findNewsCategorySettingsOrdered(arrayOf(
                        NewsCategorySettingsTable.instance.categoryGroupIdColumn.toAscendingTerm(),
                        NewsCategorySettingsTable.instance.categoryIdColumn.toAscendingTerm()
                    ))

                val stockBrowsingHistory = StockBrowsingHistory.findAll()
                val stockSearchCondition = StockSearchConditionData.getAll()
                val stockSearchHistory = StockSearchHistory.getAll()

                // The map keys become the top-level JSON property names. Application properties
                // are flattened into a key-to-value object; if a key appears twice, toMap keeps
                // the last value.
                val map = mapOf(
                    "ApplicationProperty" to applicationProperty.map { it.key to it.value }.toMap(),
                    "ChartIndicatorSetting" to chartIndicatorSetting,
                    "ChartParameterSetting" to chartParameterSetting,
                    "ChartSetting" to chartSetting,
                    "FavoriteMarketIndex" to favoriteMarketIndex,
                    "KeywordSearchHistory" to keywordSearchHistory,
                    "NewsCategorySettings" to newsCategorySettings,
                    "StockBrowsingHistory" to stockBrowsingHistory,
                    "StockSearchCondition" to stockSearchCondition,
                    "StockSearchHistory" to stockSearchHistory
                )

                val gson =
                    GsonBuilder().apply {
                        // Only fields annotated with @Expose are written, so model fields without
                        // it are left out of the payload. Date fields are formatted by
                        // DateAdapter.
                        excludeFieldsWithoutExposeAnnotation()
                        registerTypeAdapter(Date::class.java, DateAdapter())
                    }.create()
                val params = gson.toJson(map)

                // The whole JSON document travels as the single deviceInfo string field of the
                // request.
                val iXH02Request = IXH02Request().apply { deviceInfo = params.toString() }
                GwDaoHolder.send(screenId, iXH02Request)

            } catch (e: Exception) {
                Logger.logVerbose("sendDeviceInfo error: $e")
            }
        }
    }

    private object GwDaoHolder {
        /**
         * Forwards the request and ignores the IXH02Response. An empty instance is supplied by the
         * converter.
         */
        suspend fun send(screenId: ScreenId, iXH02Request: IXH02Request) {
            gwDao.sendRequest<IXH02Response>(
                screenId,
                iXH02Request,
                responseConverter = { IXH02Response() })
        }
    }

    /**
     * Writes a Date as the date string from SearchCodeConverter followed directly by its time
     * string. If either conversion yields null, the field is written as an empty string instead of
     * being left out.
     */
    class DateAdapter() : JsonSerializer<Date> {
        override fun serialize(src: Date?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            val srcDate = SearchCodeConverter.toDateString(src)
            val srcTime = SearchCodeConverter.toTimeString(src)
            return if (srcDate != null && srcTime != null) {
                JsonPrimitive(srcDate + srcTime)
            } else {
                JsonPrimitive("")
            }
        }
    }
}
