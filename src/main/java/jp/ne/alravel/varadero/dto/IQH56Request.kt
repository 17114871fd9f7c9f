/*
 * Extends BaseIQH56Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH56Request
import org.kodein.di.LateInitKodein

class IQH56Request : BaseIQH56Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
