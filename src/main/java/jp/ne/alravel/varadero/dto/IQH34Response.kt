/*
 * Response type for IQH34 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH34Response
import org.kodein.di.LateInitKodein

class IQH34Response : BaseIQH34Response() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
