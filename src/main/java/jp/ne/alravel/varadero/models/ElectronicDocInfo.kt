/*
 * A model whose fields all come from BaseElectronicDocInfo; its companion only holds a
 * serialization id and a Kodein container.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseElectronicDocInfo
import org.kodein.di.LateInitKodein

class ElectronicDocInfo : BaseElectronicDocInfo() {
    companion object {
        /**
         * シリアル化Id
         */
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
