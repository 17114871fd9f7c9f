/*
 * Companion-level lookup that passes an optional row limit to the dao.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.MessageResource

fun MessageResource.Companion.findMessageResources(limit: Int? = null): List<MessageResource> {
    return this.dao.findMessageResources(limit)
}
