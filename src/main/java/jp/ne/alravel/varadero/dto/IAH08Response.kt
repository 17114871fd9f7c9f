/*
 * Concrete IAH08 response over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH08Response
import org.kodein.di.LateInitKodein

class IAH08Response : BaseIAH08Response() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
