/*
 * Empty BaseQuotes subclass whose companion holds a serial ID and a late-initialized Kodein
 * container.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.models.base.BaseQuotes

import org.kodein.di.LateInitKodein

class Quotes : BaseQuotes() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
    }
}
