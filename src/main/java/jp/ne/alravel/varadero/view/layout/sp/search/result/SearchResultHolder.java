package jp.ne.alravel.varadero.view.layout.sp.search.result;

public interface SearchResultHolder {
    String getKeyword();
    void setKeyword(String keyword);
    ISearchResultViewModel getSearchState();
    /**
     * Only the title is write-only; there is no matching getter.
     */
    void setSearchTitle(String title);
    /** The callback id of the save-condition modal's result. */
    String getSavedCondition();
    void setSavedCondition(String id);
    /** The callback id of the add-all-to-favorites modal's result. */
    String getFavoriteAddAll();
    void setFavoriteAddAll(String id);
}
