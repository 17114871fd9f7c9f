/*
 * Response type for IQH38 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH38Response
import org.kodein.di.LateInitKodein

class IQH38Response : BaseIQH38Response() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
