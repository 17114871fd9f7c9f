/*
 * Paged result carrying a next key. More data is reported only while that key is non-empty.
 */
package jp.ne.alravel.varadero.dto

import jp.ne.alravel.varadero.dto.base.BaseNextKeyPaginate
import org.kodein.di.LateInitKodein

class NextKeyPaginate<T : Any> : BaseNextKeyPaginate<T>(),
    ScrollableResult {

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
    }

    /**
     * Both null and "" mean no further page.
     */
    override fun hasNext(): Boolean {
        return !nextKey.isNullOrEmpty()
    }
}
