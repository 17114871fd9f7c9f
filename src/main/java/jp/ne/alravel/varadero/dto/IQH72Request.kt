/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH72Request

import org.kodein.di.LateInitKodein

/**
 * VG出来高減少ランキングリクエスト
 *
 */
class IQH72Request : BaseIQH72Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
