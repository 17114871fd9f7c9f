/*
 * Data class carrying the schema version number for BaseSchemaVersion. Its companion has a Kodein
 * container from which a private DAO is resolved lazily on first access.
 */
package jp.ne.alravel.varadero.models

import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import jp.ne.alravel.varadero.models.base.BaseSchemaVersion

import org.kodein.di.generic.instance
import org.kodein.di.LateInitKodein

data class SchemaVersion(override var version: Int) : BaseSchemaVersion() {
    companion object {
        private const val serialVersionUID = 1L
        val kodein = LateInitKodein()
        private val dao: SchemaVersionDao by kodein.instance()
    }
}
