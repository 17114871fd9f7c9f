/*
 * Extends BaseIQH64Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH64Request
import org.kodein.di.LateInitKodein

class IQH64Request: BaseIQH64Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
