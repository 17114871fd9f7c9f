/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH73Request

import org.kodein.di.LateInitKodein

/**
 * VG売買高上位ランキング(複合)リクエスト
 *
 */
class IQH73Request : BaseIQH73Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
