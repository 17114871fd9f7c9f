/*
 * Adds nothing beyond its base element type except a Kodein holder and serial id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH50Element

import org.kodein.di.LateInitKodein

/**
 * 銘柄サーチ画面[一覧]リクエスト応答・・・要素
 */
class IQH50Element : BaseIQH50Element() {
    companion object {
        val kodein = LateInitKodein()
        private val serialVersionUID: Long = 1
    }
}
