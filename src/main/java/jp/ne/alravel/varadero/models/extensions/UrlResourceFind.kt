/*
 * Companion-level lookup that passes an optional limit to the dao.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.UrlResource

fun UrlResource.Companion.findUrlResources(limit: Int? = null): List<UrlResource> {
    return this.dao.findUrlResources(limit)
}
