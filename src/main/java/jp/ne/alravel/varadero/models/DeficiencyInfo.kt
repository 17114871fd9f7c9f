/*
 * Adds only a companion with a Kodein container to what BaseDeficiencyInfo provides.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseDeficiencyInfo

class DeficiencyInfo: BaseDeficiencyInfo() {

    companion object {
        private const val serialVersionUID = 1L

        val kodein = org.kodein.di.LateInitKodein()
    }

}
