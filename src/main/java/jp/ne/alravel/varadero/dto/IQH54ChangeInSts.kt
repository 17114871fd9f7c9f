/*
 * Extends BaseIQH54ChangeInSts with only a serialVersionUID and a companion LateInitKodein
 * container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH54ChangeInSts
import org.kodein.di.LateInitKodein

class IQH54ChangeInSts : BaseIQH54ChangeInSts() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
