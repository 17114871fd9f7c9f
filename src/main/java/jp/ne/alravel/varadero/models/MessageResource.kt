/*
 * Holds a key and its value, read through the dao that Kodein resolves on first use. Equality and
 * hashing use only the key, so entries with the same key but different values count as equal.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.MessageResourceDao
import jp.ne.alravel.varadero.models.base.BaseMessageResource
import org.kodein.di.LateInitKodein
import org.kodein.di.generic.instance

data class MessageResource(override var key: String) : BaseMessageResource() {
    constructor(key: String, value: String?) : this(key) {
        this.value = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageResource) return false
        return key == other.key
    }

    override fun hashCode(): Int = key.hashCode()

    companion object {
        private const val serialVersionUID: Long = 1L
        val kodein = LateInitKodein()
        val dao: MessageResourceDao by kodein.instance()
    }
}
