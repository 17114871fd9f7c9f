package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardApiDao
import org.kodein.di.bindings.k

internal object PriceBoardApiDaoBinding : (k) -> PriceBoardApiDao {
    override fun invoke(receiver: k): PriceBoardApiDao {
        return PriceBoardApiDao(receiver.kodein, "https://board.example/api/priceboardsetting")
    }
}
