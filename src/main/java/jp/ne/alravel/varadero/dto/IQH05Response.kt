/*
 * Response type for IQH05 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH05Response

import org.kodein.di.LateInitKodein

/**
 * [IQH05Request]に対するレスポンス
 *
 */
class IQH05Response: BaseIQH05Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
