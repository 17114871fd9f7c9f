/*
 * Request type for IQH08 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH08Request

import org.kodein.di.LateInitKodein

/**
 * 信用残情報参照
 *
 */
class IQH08Request: BaseIQH08Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
