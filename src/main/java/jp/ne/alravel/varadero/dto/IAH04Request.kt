/*
 * Concrete IAH04 request over BaseIAH04Request, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH04Request
import org.kodein.di.LateInitKodein

class IAH04Request : BaseIAH04Request() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
