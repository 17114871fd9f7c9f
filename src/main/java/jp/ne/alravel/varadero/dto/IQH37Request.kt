/*
 * Request type for IQH37 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH37Request
import org.kodein.di.LateInitKodein

class IQH37Request : BaseIQH37Request() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
