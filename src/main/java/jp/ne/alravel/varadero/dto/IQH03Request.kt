/*
 * Request type for IQH03 that adds only a serial version and a late-initialized Kodein container
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH03Request

import org.kodein.di.LateInitKodein

/**
 * ＦＸポジション情報取得
 *
 */
class IQH03Request: BaseIQH03Request() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }

}
