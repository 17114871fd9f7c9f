/*
 * Concrete IA005 response over BaseIA005Response, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIA005Response
import org.kodein.di.LateInitKodein

class IA005Response : BaseIA005Response() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
