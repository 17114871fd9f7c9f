/*
 * Adds only a LateInitKodein container and serialVersionUID to BaseIQH27Request.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH27Request

import org.kodein.di.LateInitKodein

class IQH27Request : BaseIQH27Request() {

    companion object {
        val kodein = LateInitKodein()
        private const val serialVersionUID = 1L
    }
}
