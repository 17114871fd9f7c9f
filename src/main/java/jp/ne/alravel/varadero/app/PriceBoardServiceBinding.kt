package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.PriceBoardService
import org.kodein.di.bindings.k

internal object PriceBoardServiceBinding : (k) -> PriceBoardService {
    override fun invoke(receiver: k): PriceBoardService {
        return PriceBoardService(receiver.kodein)
    }
}
