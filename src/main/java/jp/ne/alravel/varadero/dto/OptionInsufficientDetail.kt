/*
 * Concrete DTO over its base class; it adds only a serial version and a late-initialised Kodein
 * container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseOptionInsufficientDetail
import org.kodein.di.LateInitKodein

class OptionInsufficientDetail : BaseOptionInsufficientDetail() {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
