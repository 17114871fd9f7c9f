/*
 * Password update DTO over its base class, adding a serial version and a late-initialised Kodein
 * container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BasePasswordUpdateInfo
import org.kodein.di.LateInitKodein

class PasswordUpdateInfo : BasePasswordUpdateInfo() {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }
}
