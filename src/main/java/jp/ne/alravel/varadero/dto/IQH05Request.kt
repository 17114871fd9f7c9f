/*
 * Request type for IQH05 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH05Request

import org.kodein.di.LateInitKodein

/**
 * 口座余力情報取得
 *
 */
class IQH05Request: BaseIQH05Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
