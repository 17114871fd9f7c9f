/*
 * Request type for IQH02 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH02Request

import org.kodein.di.LateInitKodein

/**
 * 株式ポジション情報取得
 *
 */
class IQH02Request: BaseIQH02Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
