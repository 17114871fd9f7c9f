/*
 * Subclass of BaseITH07Response that adds only a serial version ID and a per-class LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH07Response

import org.kodein.di.LateInitKodein

class ITH07Response : BaseITH07Response() {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
