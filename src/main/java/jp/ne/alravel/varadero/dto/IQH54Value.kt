/*
 * Extends BaseIQH54Value with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH54Value
import org.kodein.di.LateInitKodein

class IQH54Value : BaseIQH54Value() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
