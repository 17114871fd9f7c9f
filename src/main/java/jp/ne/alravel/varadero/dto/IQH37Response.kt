/*
 * Response type for IQH37 that adds only a late-initialised Kodein holder and serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH37Response
import org.kodein.di.LateInitKodein

class IQH37Response : BaseIQH37Response() {
    companion object {
        val kodein = LateInitKodein()

        private const val serialVersionUID: Long = 1
    }
}
