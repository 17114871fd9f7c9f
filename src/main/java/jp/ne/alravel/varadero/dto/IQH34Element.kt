/*
 * Element type for IQH34 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH34Element
import org.kodein.di.LateInitKodein

class IQH34Element : BaseIQH34Element() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
