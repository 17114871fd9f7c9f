package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIAG06Response
import org.kodein.di.o

class IAG06Response : BaseIAG06Response() {
    companion object {
        val kodein = o()
        /**
         * Changing this value rejects instances serialized with the old one.
         */
        private const val serialVersionUID = 1L
    }
}
