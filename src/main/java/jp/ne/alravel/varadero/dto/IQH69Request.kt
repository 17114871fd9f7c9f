/*
 * Ranking request whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH69Request

import org.kodein.di.LateInitKodein

/**
 * VG値上がりランキングリクエスト
 *
 */
class IQH69Request : BaseIQH69Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
