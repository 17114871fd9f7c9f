/*
 * Request type for IQH04 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH04Request

import org.kodein.di.LateInitKodein

/**
 * 株式口座維持率情報取得
 *
 */
class IQH04Request: BaseIQH04Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
