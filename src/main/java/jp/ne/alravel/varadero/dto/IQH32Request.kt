/*
 * Request whose gateway ID depends on login state. Logged-in callers get the base ID, and everyone
 * else is sent as IQH20.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH32Request
import org.kodein.di.LateInitKodein

class IQH32Request(
    val isLogin: Boolean = false
) : BaseIQH32Request() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
        const val API_ID_DELAY = "IQH20"
    }

    override val gwRequestId: String
        get() = if (isLogin) super.gwRequestId else IQH32Request.API_ID_DELAY
}
