package jp.ne.alravel.varadero.app

/**
 * サーバのアドレス。
 *
 * The hosts in code are placeholders. The system property `varadero.server` (scheme, host and
 * port, for example `http://localhost:8080`) points every server address at one server: the
 * gateway, its resource download, the price-board API and the photo paths keep their own paths
 * under it. Without the property the placeholders stay.
 */
object ServerAddress {
    const val PROPERTY = "varadero.server"

    private const val GATEWAY_HOST = "https://gateway.example"
    private const val BOARD_HOST = "https://board.example"
    private const val API_HOST = "https://api.example"

    private fun host(placeholder: String): String =
        System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.trimEnd('/') ?: placeholder

    /** 取引ゲートウェイ */
    val gatewayUrl: String get() = host(GATEWAY_HOST) + "/VaraderoAndroidGate"

    /** リソースダウンロード */
    val resourceUrl: String get() = "$gatewayUrl/client/resource"

    /** 板設定 API */
    val priceBoardUrl: String get() = host(BOARD_HOST) + "/api/priceboardsetting"

    /** 優待写真 (API ホスト) */
    val apiPhotoBase: String get() = host(API_HOST) + "/VaraderoAndroidGate"

    /** 優待写真 (ゲートウェイホスト) */
    val gatewayPhotoBase: String get() = host(GATEWAY_HOST) + "/AndroidGate"
}
