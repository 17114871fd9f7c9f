/*
 * Supplies the value for AbstractLoadingCache by returning
 * FavoriteMarketIndex.Companion.getAllIndices() from loadValue, which narrows the declared
 * wildcard list type.
 */
package jp.ne.alravel.varadero.service;

import java.util.List;

import jp.ne.alravel.varadero.models.FavoriteMarketIndex;

import simplex.laguna.util.cache.AbstractLoadingCache;

public final class FavoriteMarketIndexCache extends AbstractLoadingCache<List<? extends FavoriteMarketIndex>> {
    @Override
    protected List<FavoriteMarketIndex> loadValue() {
        return FavoriteMarketIndex.Companion.getAllIndices();
    }
}
