package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.DrawLineDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new DrawLineDao from receiver.kodein; nothing is cached.
 */
internal object BindDb27 : (k<*>) -> DrawLineDao {
    override fun invoke(receiver: k<*>): DrawLineDao = DrawLineDao(receiver.kodein)
}
