/*
 * Extends BaseIQH55Request with only a serialVersionUID and a companion LateInitKodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH55Request
import org.kodein.di.LateInitKodein

class IQH55Request: BaseIQH55Request() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
