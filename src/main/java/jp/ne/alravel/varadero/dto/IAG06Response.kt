/*
 * Concrete IAG06 response over BaseIAG06Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAG06Response
import org.kodein.di.LateInitKodein

class IAG06Response : BaseIAG06Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
