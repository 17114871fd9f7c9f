/*
 * Extends BaseIQH52Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH52Request
import org.kodein.di.LateInitKodein

class IQH52Request: BaseIQH52Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
