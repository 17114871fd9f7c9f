/*
 * Extends BaseIQH54Response with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH54Response
import org.kodein.di.LateInitKodein

class IQH54Response : BaseIQH54Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
