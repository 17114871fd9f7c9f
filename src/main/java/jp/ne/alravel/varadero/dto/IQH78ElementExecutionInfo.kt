/*
 * Extends BaseIQH78ElementExecutionInfo with one flag, true only when darkPoolKbn is exactly the
 * string "1"; null or other values give false.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH78ElementExecutionInfo

class IQH78ElementExecutionInfo : BaseIQH78ElementExecutionInfo() {

    companion object {

        @Suppress("unused")
        private const val serialVersionUID: Long = 1

        @Suppress("unused")
        val kodein = org.kodein.di.LateInitKodein()
    }

    val isDarkPoolExecution: Boolean
        get() = "1" == darkPoolKbn
}
