/*
 * Concrete IAH02 response over BaseIAH02Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH02Response
import org.kodein.di.LateInitKodein

class IAH02Response : BaseIAH02Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
