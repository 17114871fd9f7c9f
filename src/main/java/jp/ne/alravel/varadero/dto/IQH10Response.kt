/*
 * Response type for IQH10 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH10Response

import org.kodein.di.LateInitKodein

/**
 * [IQH10Request]に対するレスポンス
 *
 */
class IQH10Response : BaseIQH10Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
