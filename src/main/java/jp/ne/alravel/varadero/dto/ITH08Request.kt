/*
 * Subclass of BaseITH08Request that adds only a serial version ID and a per-class LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH08Request

import org.kodein.di.LateInitKodein

class ITH08Request : BaseITH08Request() {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
