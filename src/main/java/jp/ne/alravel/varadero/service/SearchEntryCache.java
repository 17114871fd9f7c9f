package jp.ne.alravel.varadero.service;

import simplex.laguna.util.cache.ResponseCache;

/**
 * Cache class for search result
 *
 * @param <Request> model class for request parameter
 * @param <Response> model class for response parameter
 * @param <CellModel> model class for list cell in search result
 */
public final class SearchEntryCache<Request, Response, CellModel> extends ResponseCache<ListSearchResult<Request, Response, CellModel>> {

    // no need to configure.

}
