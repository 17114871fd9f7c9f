/*
 * Loads countries through find with a null argument and returns them to PrimaryKeyCache, and on
 * each load also rebuilds the code-to-country map that getCountryMap returns.
 */
package jp.ne.alravel.varadero.service;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jp.ne.alravel.varadero.models.Country;
import jp.ne.alravel.varadero.models.extensions.CountryExtensionsKt;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import simplex.laguna.util.cache.PrimaryKeyCache;

public final class CountryCache extends PrimaryKeyCache<Country> {

    // Countries keyed by code, rebuilt on every load.
    private Map<String, Country> countryMap = MapsKt.emptyMap();

    @Override
    protected List<Country> loadItems() {
        List<Country> entries = CountryExtensionsKt.find(Country.Companion, null);
        // If two countries share a code, Kotlin's toMap keeps the later one. Until the first load
        // has run, the map stays empty.
        countryMap = MapsKt.toMap(entries.stream().map(it -> new Pair<>(it.getCode(), it)).collect(Collectors.toList()));
        return entries;
    }

    public Map<String, Country> getCountryMap() {
        return countryMap;
    }

}
