/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH74Request

import org.kodein.di.LateInitKodein

/**
 * VG値上がり率ランキングリクエスト
 *
 */
class IQH74Request : BaseIQH74Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
