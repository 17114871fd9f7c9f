/*
 * Picks the gateway API id from the login state: a logged-in request keeps the base id, and any
 * other request is sent as IQH43.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH42Request

import org.kodein.di.LateInitKodein

/**
 * 銘柄情報取得リスト(IQH42/IQH43)のリクエスト
 * ログイン判定用プロパティあり
 */
class IQH42Request(val isLogin: Boolean = false) : BaseIQH42Request() {
    override val gwRequestId: String
        get() = if (isLogin) super.gwRequestId else API_ID_DELAY

    companion object {
        const val API_ID_DELAY = "IQH43"
        val kodein = LateInitKodein()
        private val serialVersionUID: Long = 1
    }
}
