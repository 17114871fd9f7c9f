/*
 * Adds nothing to BaseIQH79Response; its companion holds only a serial version id of 1 and a
 * LateInitKodein.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH79Response

class IQH79Response : BaseIQH79Response() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }
}
