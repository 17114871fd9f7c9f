/*
 * Concrete FcmNotification over BaseFcmNotification, adding only a late-set Kodein container and
 * serialVersionUID.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseFcmNotification
import org.kodein.di.LateInitKodein

class FcmNotification : BaseFcmNotification() {
    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
