/*
 * Concrete IAH04 response over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH04Response
import org.kodein.di.LateInitKodein

class IAH04Response : BaseIAH04Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
