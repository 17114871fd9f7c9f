package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseCrossOrderInfo
import org.kodein.di.o

class CrossOrderInfo : BaseCrossOrderInfo() {
    companion object {
        val kodein = o()
        /**
         * Changing this value rejects instances serialized with the old one.
         */
        private const val serialVersionUID = 1L
    }
}
