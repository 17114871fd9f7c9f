/*
 * Adds only a LateInitKodein container and serialVersionUID to BaseIQH15Request.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH15Request

import org.kodein.di.LateInitKodein

class IQH15Request : BaseIQH15Request() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
