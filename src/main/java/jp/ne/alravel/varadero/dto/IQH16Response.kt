/*
 * Adds only a LateInitKodein container and serialVersionUID to BaseIQH16Response.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH16Response

import org.kodein.di.LateInitKodein

class IQH16Response : BaseIQH16Response() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
