/*
 * Adds only a companion with a Kodein container, otherwise inheriting everything from
 * BaseClearCrossOrderAvailableDate.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseClearCrossOrderAvailableDate

class ClearCrossOrderAvailableDate: BaseClearCrossOrderAvailableDate() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()
    }
}
