/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH75Request

import org.kodein.di.LateInitKodein

/**
 * VG値下がり率ランキングリクエスト
 *
 */
class IQH75Request : BaseIQH75Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
