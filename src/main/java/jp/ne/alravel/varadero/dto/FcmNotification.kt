package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseFcmNotification
import org.kodein.di.o

class FcmNotification : BaseFcmNotification() {
    companion object {
        val kodein = o()
        /**
         * Changing this value rejects instances serialized with the old one.
         */
        private const val serialVersionUID = 1L
    }
}
