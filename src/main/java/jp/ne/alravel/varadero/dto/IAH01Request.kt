/*
 * Concrete IAH01 request over BaseIAH01Request, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH01Request
import org.kodein.di.LateInitKodein

class IAH01Request : BaseIAH01Request() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
