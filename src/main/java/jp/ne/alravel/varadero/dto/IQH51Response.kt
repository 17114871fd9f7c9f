/*
 * Adds nothing beyond its base type except a Kodein holder and serial id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH51Response

import org.kodein.di.LateInitKodein

class IQH51Response : BaseIQH51Response() {
    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
