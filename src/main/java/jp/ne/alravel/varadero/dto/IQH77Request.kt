/*
 * Request model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH77Request

import org.kodein.di.LateInitKodein

/**
 * VG売買高優勢銘柄数リクエスト
 *
 */
class IQH77Request : BaseIQH77Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
