/*
 * Extends BaseIQH56Response with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH56Response
import org.kodein.di.LateInitKodein

class IQH56Response : BaseIQH56Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
