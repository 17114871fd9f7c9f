/*
 * Subclass of BaseIndustrySearchListSearchCondition that adds only a serial version ID and a
 * per-class LateInitKodein holder.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIndustrySearchListSearchCondition

import org.kodein.di.LateInitKodein

class IndustrySearchListSearchCondition : BaseIndustrySearchListSearchCondition() {

    companion object {
        @Suppress("unused")
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
