/*
 * Response type for IQH03 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH03Response

import org.kodein.di.LateInitKodein

/**
 * [IQH03Request]に対するレスポンス
 *
 */
class IQH03Response : BaseIQH03Response() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
