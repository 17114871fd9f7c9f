/*
 * Concrete IAH06 response over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH06Response
import org.kodein.di.LateInitKodein

class IAH06Response : BaseIAH06Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
