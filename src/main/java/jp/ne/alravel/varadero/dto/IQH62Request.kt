/*
 * Extends BaseIQH62Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH62Request
import org.kodein.di.LateInitKodein

class IQH62Request : BaseIQH62Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
