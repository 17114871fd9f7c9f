/*
 * Adds only a serial version and a LateInitKodein container to the fields inherited from
 * BaseMrgPerExecPrice.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseMrgPerExecPrice
import org.kodein.di.LateInitKodein

/**
 * 信用建玉詳細情報
 *
 */

class MrgPerExecPrice : BaseMrgPerExecPrice() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()

    }
}
