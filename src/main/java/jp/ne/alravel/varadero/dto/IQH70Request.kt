/*
 * Ranking request whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH70Request

import org.kodein.di.LateInitKodein

/**
 * VG値下がりランキングリクエスト
 *
 */
class IQH70Request : BaseIQH70Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
