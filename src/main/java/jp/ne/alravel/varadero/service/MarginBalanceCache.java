/*
 * ResponseCache of MarginBalance whose getMaxAge override returns -1 in place of the inherited
 * value.
 */
package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.models.MarginBalance;

import simplex.laguna.util.cache.ResponseCache;

public final class MarginBalanceCache extends ResponseCache<MarginBalance> {

    @Override
    public long getMaxAge() {
        return -1L;
    }

}
