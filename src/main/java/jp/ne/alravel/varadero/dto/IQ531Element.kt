/*
 * Concrete IQ531 element over its base class, adding only serialVersionUID and a companion
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQ531Element
import org.kodein.di.LateInitKodein

class IQ531Element : BaseIQ531Element() {
    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
