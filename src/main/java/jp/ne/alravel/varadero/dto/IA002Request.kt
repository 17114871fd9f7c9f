/*
 * Concrete IA002 request over BaseIA002Request, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIA002Request
import org.kodein.di.LateInitKodein

class IA002Request : BaseIA002Request() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
