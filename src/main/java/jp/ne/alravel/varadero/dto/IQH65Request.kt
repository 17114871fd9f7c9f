/*
 * Request model for REST calls whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH65Request

import org.kodein.di.LateInitKodein

/**
 * Rest通信用リクエストモデルクラス
 *
 */
class IQH65Request : BaseIQH65Request() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
