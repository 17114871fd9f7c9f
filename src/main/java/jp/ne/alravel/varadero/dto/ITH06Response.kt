/*
 * Subclass of BaseITH06Response that adds only a serial version ID and a per-class LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseITH06Response

import org.kodein.di.LateInitKodein

class ITH06Response : BaseITH06Response() {
    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
