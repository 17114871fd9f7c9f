/*
 * Concrete IAH07 second element type, adding only serialVersionUID and a companion LateInitKodein
 * to its base.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH07Element2
import org.kodein.di.LateInitKodein

class IAH07Element2 : BaseIAH07Element2() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
