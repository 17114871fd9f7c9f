/*
 * Extends BaseIQH54Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH54Request
import org.kodein.di.LateInitKodein

class IQH54Request: BaseIQH54Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
