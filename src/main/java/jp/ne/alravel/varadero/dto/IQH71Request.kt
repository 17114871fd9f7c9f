/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH71Request

import org.kodein.di.LateInitKodein

/**
 * VG出来高増加ランキングリクエスト
 *
 */
class IQH71Request : BaseIQH71Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
