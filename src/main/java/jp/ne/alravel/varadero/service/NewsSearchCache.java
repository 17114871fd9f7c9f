package jp.ne.alravel.varadero.service;

import jp.ne.alravel.varadero.dto.NewsSearchCondition;
import jp.ne.alravel.varadero.dto.NextKeyPaginate;
import jp.ne.alravel.varadero.models.News;
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel;

/**
 * Cache class for search result
 */
public final class NewsSearchCache extends SearchCacheBase<NewsSearchCondition, NextKeyPaginate<News>, NewsTitleModel> {

    // no need to configure.

}
