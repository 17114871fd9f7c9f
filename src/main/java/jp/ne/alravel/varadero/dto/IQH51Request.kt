/*
 * Picks the gateway API id from isOneDay: a one-day request is sent as IQH61, and any other
 * request keeps the base id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH51Request

import org.kodein.di.LateInitKodein

/**
 * 銘柄情報取得リスト(IQH51/IQH61)のリクエスト
 * 1日用プロパティあり
 */
class IQH51Request(val isOneDay: Boolean = false) : BaseIQH51Request() {
    override val gwRequestId: String
        get() = if (isOneDay) API_ID_ONE_DAY else super.gwRequestId

    companion object {
        const val API_ID_ONE_DAY = "IQH61"
        val kodein = LateInitKodein()
        private val serialVersionUID: Long = 1
    }
}
