/*
 * Extends BaseIQH54TransPayInfo with only a serialVersionUID and a companion LateInitKodein
 * container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH54TransPayInfo
import org.kodein.di.LateInitKodein

class IQH54TransPayInfo : BaseIQH54TransPayInfo() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
