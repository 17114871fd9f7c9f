/*
 * Subclass of BaseITH07Request that adds only a serial version ID and a per-class LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH07Request

import org.kodein.di.LateInitKodein

class ITH07Request : BaseITH07Request() {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
