/*
 * Companion-level lookup that converts the ordering terms to a list and passes them, with an
 * optional limit, to the dao.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.NewsCategory
import simplex.laguna.dataaccess.OrderingTerm

fun NewsCategory.Companion.findNewsCategories(orderings: Array<out OrderingTerm>, limit: Int? = null): List<NewsCategory> {
    return this.dao.findNewsCategories(orderings.toList(), limit)
}
