/*
 * Caches industries loaded by Industry.find() and looks them up by their code string.
 */
package jp.ne.alravel.varadero.service

import jp.ne.alravel.varadero.models.Industry
import jp.ne.alravel.varadero.models.extensions.find
import simplex.laguna.util.cache.PrimaryKeyCache

class IndustryCache : PrimaryKeyCache<Industry>() {

    override fun loadItems(): List<Industry> = Industry.find()

    fun getIndustryByCode(code: String): Industry? = itemsByKey[code]
}
