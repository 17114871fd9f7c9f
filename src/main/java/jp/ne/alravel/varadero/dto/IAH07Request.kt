/*
 * Concrete IAH07 request over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH07Request
import org.kodein.di.LateInitKodein

class IAH07Request : BaseIAH07Request() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
