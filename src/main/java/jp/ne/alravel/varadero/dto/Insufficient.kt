/*
 * Adds only a serial version and a LateInitKodein container to the fields inherited from
 * BaseInsufficient.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseInsufficient
import org.kodein.di.LateInitKodein

/**
 * 預り金不足/証拠金不足
 */
class Insufficient : BaseInsufficient() {

    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }

}
