/*
 * Response type for IQH04 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH04Response

import org.kodein.di.LateInitKodein

/**
 * [IQH04Request]に対するレスポンス
 *
 */
class IQH04Response : BaseIQH04Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
