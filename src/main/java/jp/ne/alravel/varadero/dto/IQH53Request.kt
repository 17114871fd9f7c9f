/*
 * Extends BaseIQH53Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH53Request
import org.kodein.di.LateInitKodein

class IQH53Request: BaseIQH53Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
