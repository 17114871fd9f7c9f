/*
 * Extends BaseIQH52Response with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH52Response
import org.kodein.di.LateInitKodein

class IQH52Response: BaseIQH52Response() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
