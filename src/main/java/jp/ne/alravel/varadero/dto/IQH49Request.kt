/*
 * Adds nothing beyond its base type except a Kodein holder and serial id.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH49Request

import org.kodein.di.LateInitKodein

class IQH49Request : BaseIQH49Request() {
    companion object {
        private val serialVersionUID: Long = 1
        val kodein = LateInitKodein()
    }
}
