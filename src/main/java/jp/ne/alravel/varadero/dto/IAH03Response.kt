/*
 * Concrete IAH03 response over BaseIAH03Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH03Response
import org.kodein.di.LateInitKodein

class IAH03Response : BaseIAH03Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
