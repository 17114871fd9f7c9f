/*
 * Concrete IAH05 response over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH05Response
import org.kodein.di.LateInitKodein

class IAH05Response : BaseIAH05Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
