package jp.ne.alravel.varadero.models

/**
 * The device and app values that every gateway request (ver, User-Agent) and the login requests
 * (appKbn, deviceType, deviceToken, universalLinks, uuID) carry.
 */
interface LoginInfo {
    val version: String
    val userAgent: String
    val uuid: String
    val appKbn: String
    val deviceType: String
    val deviceToken: String?
    val universalLinks: String?
    var isTutorialShown: Boolean
}
