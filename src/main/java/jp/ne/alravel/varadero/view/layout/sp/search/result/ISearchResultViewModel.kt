package jp.ne.alravel.varadero.view.layout.sp.search.result

/** The search result view model as the result screens name it. */
typealias ISearchResultViewModel = SearchResultViewModel2
