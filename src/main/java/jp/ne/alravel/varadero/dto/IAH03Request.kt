/*
 * Concrete IAH03 request over BaseIAH03Request, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAH03Request
import org.kodein.di.LateInitKodein

class IAH03Request : BaseIAH03Request() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
