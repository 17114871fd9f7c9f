package jp.ne.alravel.varadero.app

import jp.ne.alravel.varadero.dao.http.GwHttpDao
import org.kodein.di.bindings.k

internal object GwHttpDaoBinding : (k) -> GwHttpDao {
    override fun invoke(receiver: k): GwHttpDao {
        return GwHttpDao(receiver.kodein, "https://gateway.example/VaraderoAndroidGate")
    }
}
