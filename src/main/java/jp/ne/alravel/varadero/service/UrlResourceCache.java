package jp.ne.alravel.varadero.service;

import java.util.List;

import jp.ne.alravel.varadero.models.UrlResource;
import jp.ne.alravel.varadero.models.extensions.UrlResourceFindKt;

import simplex.laguna.util.cache.PrimaryKeyCache;

public final class UrlResourceCache extends PrimaryKeyCache<UrlResource> {

    @Override
    protected List<UrlResource> loadItems() {
        // Loads the list through findUrlResources (no limit) and returns it with no further
        // processing.
        return UrlResourceFindKt.findUrlResources(UrlResource.Companion, null);
    }

}
