/*
 * Extends BaseIQH55Response with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH55Response
import org.kodein.di.LateInitKodein

class IQH55Response: BaseIQH55Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
