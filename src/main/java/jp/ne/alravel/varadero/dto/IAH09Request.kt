/*
 * Concrete IAH09 request over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH09Request
import org.kodein.di.LateInitKodein

class IAH09Request : BaseIAH09Request() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
