/*
 * Element model whose only additions to its base are a serialization version and a
 * late-initialised Kodein container.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseIQH65Element

import org.kodein.di.LateInitKodein

class IQH65Element : BaseIQH65Element() {
    companion object {
        private const val serialVersionUID = 1L

        val kodein = LateInitKodein()
    }
}
