/*
 * Request type for IQH30 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH30Request
import org.kodein.di.LateInitKodein

class IQH30Request : BaseIQH30Request() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
