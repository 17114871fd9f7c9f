/*
 * Element type for IQH39 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH39Element
import org.kodein.di.LateInitKodein

class IQH39Element : BaseIQH39Element() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
