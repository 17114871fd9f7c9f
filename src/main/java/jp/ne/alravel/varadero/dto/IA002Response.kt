/*
 * Concrete IA002 response over BaseIA002Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIA002Response
import org.kodein.di.LateInitKodein

class IA002Response : BaseIA002Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
