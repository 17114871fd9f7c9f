/*
 * Concrete IAH07 element over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH07Element
import org.kodein.di.LateInitKodein

class IAH07Element : BaseIAH07Element() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
