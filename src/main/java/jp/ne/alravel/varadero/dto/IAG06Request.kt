/*
 * Concrete IAG06 request over BaseIAG06Request, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAG06Request
import org.kodein.di.LateInitKodein

class IAG06Request : BaseIAG06Request() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
