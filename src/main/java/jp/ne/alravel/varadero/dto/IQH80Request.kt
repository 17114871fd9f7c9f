/*
 * Adds nothing to BaseIQH80Request; its companion holds only a serial version id of 1 and a
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH80Request

class IQH80Request : BaseIQH80Request() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }
}
