/*
 * Concrete IAH01 response over BaseIAH01Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH01Response
import org.kodein.di.LateInitKodein

class IAH01Response : BaseIAH01Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
