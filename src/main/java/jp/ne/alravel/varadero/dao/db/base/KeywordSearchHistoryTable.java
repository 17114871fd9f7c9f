/*
 * Describes the keyword search history table, with a keyword and a search date, as a fixed name
 * and two Column objects returned by the getters of one shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 銘柄検索履歴テーブル
 */
public final class KeywordSearchHistoryTable {

    /**
     * Created ahead of the column fields; the empty constructor keeps that order harmless.
     */
    public static final KeywordSearchHistoryTable instance = new KeywordSearchHistoryTable();

    private static final String tableName = "KeywordSearchHistory";
    private static final Column keywordColumn = new Column("keyword");
    private static final Column searchDateColumn = new Column("searchDate");


    private KeywordSearchHistoryTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getKeywordColumn() {
        return keywordColumn;
    }

    public final Column getSearchDateColumn() {
        return searchDateColumn;
    }

}
