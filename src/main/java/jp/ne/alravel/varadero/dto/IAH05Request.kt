/*
 * Concrete IAH05 request over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH05Request
import org.kodein.di.LateInitKodein

class IAH05Request : BaseIAH05Request() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
