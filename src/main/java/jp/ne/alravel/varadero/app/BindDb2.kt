package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.SchemaVersionDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new SchemaVersionDao from receiver.kodein; nothing is cached.
 */
internal object BindDb2 : (k<*>) -> SchemaVersionDao {
    override fun invoke(receiver: k<*>): SchemaVersionDao = SchemaVersionDao(receiver.kodein)
}
