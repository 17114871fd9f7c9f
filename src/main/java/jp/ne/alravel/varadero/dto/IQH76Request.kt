/*
 * Ranking request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH76Request

import org.kodein.di.LateInitKodein

/**
 * VG売買高簡易ランキング(複合)リクエスト
 *
 */
class IQH76Request : BaseIQH76Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
