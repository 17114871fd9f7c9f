/*
 * Request type for IQH07 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH07Request

import org.kodein.di.LateInitKodein

/**
 * ＦＸ気配情報取得
 *
 */
class IQH07Request: BaseIQH07Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
