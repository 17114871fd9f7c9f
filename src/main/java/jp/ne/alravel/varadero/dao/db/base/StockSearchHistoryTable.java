/*
 * Holds the "StockSearchHistory" table name and one Column each for searchCondition, searchType
 * and searchDate, all set once by the static block when the class first loads. The getters of the
 * single shared instance return those same objects.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class StockSearchHistoryTable {
   private static final String tableName;
   public static final StockSearchHistoryTable instance;
   private static final Column searchConditionColumn;
   private static final Column searchTypeColumn;
   private static final Column searchDateColumn;

   /**
    * Private, so instance stays the only object of this class.
    */
   private StockSearchHistoryTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getSearchConditionColumn() {
      return searchConditionColumn;
   }

   public final Column getSearchTypeColumn() {
      return searchTypeColumn;
   }

   public final Column getSearchDateColumn() {
      return searchDateColumn;
   }

   static {
      StockSearchHistoryTable table = new StockSearchHistoryTable();
      instance = table;
      tableName = "StockSearchHistory";
      searchConditionColumn = new Column("searchCondition");
      searchTypeColumn = new Column("searchType");
      searchDateColumn = new Column("searchDate");
   }
}
