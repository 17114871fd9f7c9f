package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH14Request

import org.kodein.di.LateInitKodein

class IQH14Request(val isLogin: Boolean = false) : BaseIQH14Request() {

    /**
     * API_ID_DELAY is returned as the request id unless isLogin is true
     */

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
        const val API_ID_DELAY = "IQH24"
    }

    /**
     * Without the login flag, every request reports API_ID_DELAY whatever id the base class holds.
     */
    override val gwRequestId: String get() {
        return if (isLogin) super.gwRequestId else API_ID_DELAY
    }
}
