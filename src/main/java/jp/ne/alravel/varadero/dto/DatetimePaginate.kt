/*
 * Generic subclass of BaseDatetimePaginate for item type T, adding only a late-set Kodein
 * container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseDatetimePaginate
import org.kodein.di.LateInitKodein

class DatetimePaginate<T> : BaseDatetimePaginate<T>() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
