package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.MappedResponseCache;

/**
 * Cache class for search result
 *
 * @param <Request> model class for request parameter
 * @param <Response> model class for response parameter
 * @param <CellModel> model class for list cell in search result
 */
public class SearchCacheBase<Request, Response, CellModel> extends MappedResponseCache<SearchEntryCache<Request, Response, CellModel>> {

    public SearchCacheBase() {
        super(5);
    }

    @Override
    public SearchEntryCache<Request, Response, CellModel> createCache() {
        // Every call returns a new SearchEntryCache; subclasses inherit this and the constructor
        // arguments 0, 1 and null.
        return new SearchEntryCache<>();
    }
}
