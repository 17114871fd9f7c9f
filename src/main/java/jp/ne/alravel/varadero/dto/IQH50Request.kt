/*
 * Adds nothing beyond its base request type except a Kodein holder and serial id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH50Request

import org.kodein.di.LateInitKodein

/**
 * 銘柄サーチ画面[一覧]リクエスト
 */
class IQH50Request : BaseIQH50Request() {
    companion object {
        val kodein = LateInitKodein()
        private val serialVersionUID: Long = 1
    }
}
