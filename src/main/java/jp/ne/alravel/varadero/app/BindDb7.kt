package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.db.NewsCategoryDao
import org.kodein.di.bindings.k

/**
 * Each call constructs a new NewsCategoryDao from receiver.kodein; nothing is cached.
 */
internal object BindDb7 : (k<*>) -> NewsCategoryDao {
    override fun invoke(receiver: k<*>): NewsCategoryDao = NewsCategoryDao(receiver.kodein)
}
