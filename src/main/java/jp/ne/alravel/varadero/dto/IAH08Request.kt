/*
 * Concrete IAH08 request over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH08Request
import org.kodein.di.LateInitKodein

class IAH08Request : BaseIAH08Request() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
