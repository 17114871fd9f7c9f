/*
 * Adds only a serial version and a LateInitKodein container to the fields inherited from
 * BaseMarginInsufficientDetail.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseMarginInsufficientDetail
import org.kodein.di.LateInitKodein

class MarginInsufficientDetail : BaseMarginInsufficientDetail() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
