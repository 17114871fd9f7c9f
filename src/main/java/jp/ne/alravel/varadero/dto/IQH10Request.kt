/*
 * Request type for IQH10 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH10Request

import org.kodein.di.LateInitKodein

/**
 * 株式注文・約定照会
 *
 */
class IQH10Request: BaseIQH10Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
