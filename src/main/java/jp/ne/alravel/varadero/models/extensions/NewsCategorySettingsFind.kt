/*
 * Two companion-level lookups for category settings, one unordered and one with ordering terms,
 * both delegating to the dao with an optional limit.
 */
package jp.ne.alravel.varadero.models.extensions

import jp.ne.alravel.varadero.models.NewsCategorySettings
import simplex.laguna.dataaccess.OrderingTerm

fun NewsCategorySettings.Companion.findNewsCategorySettings(limit: Int? = null): List<NewsCategorySettings> {
    return this.dao.findNewsCategorySettings(limit)
}

/**
 * The vararg-style array is copied into a List before reaching the dao.
 */
fun NewsCategorySettings.Companion.findNewsCategorySettingsOrdered(orderings: Array<out OrderingTerm>, limit: Int? = null): List<NewsCategorySettings> {
    return this.dao.findNewsCategorySettingsOrdered(orderings.toList(), limit)
}
