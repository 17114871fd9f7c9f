/*
 * Holds three nullable fields; copyTo overwrites all three on another BaseInsufficient, nulls
 * included, and the Any overload casts first, throwing for other types.
 */
package jp.ne.alravel.varadero.dto.base

import java.util.Date

import jp.ne.alravel.varadero.dto.Dto

abstract class BaseInsufficient : Dto<BaseInsufficient> {
    var adminKbn: String? = null // 権限区分
    var limitDt: Date? = null // 回答期限
    var cleardKbn: String? = null // 解消状況

    fun copyTo(o: Any) {
        copyTo(o as BaseInsufficient)
    }

    override fun copyTo(model: BaseInsufficient) {
        model.adminKbn = adminKbn
        model.limitDt = limitDt
        model.cleardKbn = cleardKbn
    }
}
