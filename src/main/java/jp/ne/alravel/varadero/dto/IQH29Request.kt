/*
 * Request type for IQH29 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH29Request
import org.kodein.di.LateInitKodein

class IQH29Request : BaseIQH29Request() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
