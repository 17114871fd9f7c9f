/*
 * Adds only a serial version and a LateInitKodein container to the inherited
 * BaseMarginPositionDetail fields.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseMarginPositionDetail
import org.kodein.di.LateInitKodein

class MarginPositionDetail : BaseMarginPositionDetail() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
