/*
 * Sends login and setup events to Rtoaster and sets a hashed member id as its user id. Errors are
 * logged and not thrown.
 */
package jp.ne.alravel.varadero.utils

import java.security.MessageDigest
import java.util.Date
import jp.co.elviro.rtoaster.api.Rtoaster
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.core.extensions.SHIFT_JIS
import simplex.laguna.core.utils.DateFormats
import simplex.laguna.core.utils.Logger

object RtoasterUtil {

    fun trackLogin() {
        try {
            val params = HashMap<String, String>()
            // Timestamp to the minute, or empty if formatting gives null.
            params["timestamp"] = DateFormats.format(Date(), "yyyyMMddHHmm") ?: ""
            Rtoaster.track("Login", params)
        } catch (ex: Exception) {
            Logger.instance.logErrorTagged("Rtoaster", ex.message ?: "", ex)
        }
    }

    fun trackSetup() {
        try {
            Rtoaster.track("Setup", HashMap<String, String>())
        } catch (ex: Exception) {
            Logger.instance.logWarningTagged("Rtoaster", ex.message ?: "")
        }
    }

    fun updateMemberIdIfNeed(memberId: String?) {
        memberId ?: return
        // SHA-256 over the member id plus a fixed suffix, encoded in Shift_JIS.
        val bytes = MessageDigest.getInstance("SHA-256").digest((memberId + "SALT_PLACEHOLDER").toByteArray(Charsets.SHIFT_JIS))
        // Each byte becomes two lowercase hex digits, with negative bytes read as unsigned, so the
        // id is always 64 characters.
        val userId = bytes.fold("") { formatter, code ->
            formatter + "%02x".format(code)
        }
        // Skips the SDK call when this id is already set.
        if (ApplicationProperty.rtoasterUserId == userId) return
        try {
            Rtoaster.setUserId(userId)
            // Stored only after setUserId succeeds, so a failed call is tried again next time.
            ApplicationProperty.rtoasterUserId = userId
        } catch (ex: Exception) {
            Logger.instance.logErrorTagged("Rtoaster", ex.message ?: "", ex)
        }
    }
}
