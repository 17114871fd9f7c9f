/*
 * Extends BaseIQH57Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH57Request
import org.kodein.di.LateInitKodein

class IQH57Request: BaseIQH57Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
