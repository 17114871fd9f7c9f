package jp.ne.alravel.varadero.app

import org.kodein.di.bindings.k
import org.kodein.di.c
import simplex.laguna.util.cache.StatefulCache

/**
 * Returns a new read-only list of seven entries, obtained through p1 in order A to G each call.
 */
internal object StatefulCacheListFactory : Function1<k, List<StatefulCache>> {
    override fun invoke(p1: k) =
        listOf<StatefulCache>(
            p1.d().a(c(StatefulCacheListRefA()), null),
            p1.d().a(c(StatefulCacheListRefB()), null),
            p1.d().a(c(StatefulCacheListRefC()), null),
            p1.d().a(c(StatefulCacheListRefD()), null),
            p1.d().a(c(StatefulCacheListRefE()), null),
            p1.d().a(c(StatefulCacheListRefF()), null),
            p1.d().a(c(StatefulCacheListRefG()), null)
        )
}
