/*
 * Adds nothing beyond its base type except a Kodein holder and serial id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH49Element2

import org.kodein.di.LateInitKodein

class IQH49Element2 : BaseIQH49Element2() {
    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
