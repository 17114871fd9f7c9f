/*
 * Request type for IQH34 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH34Request
import org.kodein.di.LateInitKodein

class IQH34Request : BaseIQH34Request() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
