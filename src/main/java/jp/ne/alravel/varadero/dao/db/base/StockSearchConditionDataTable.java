/*
 * Holds the "StockSearchConditionData" table name and one Column each for searchConditionId,
 * searchConditionName, searchType and searchCondition. The static block sets every field once when
 * the class first loads, and the getters of the shared instance return them.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class StockSearchConditionDataTable {
   private static final String tableName;
   public static final StockSearchConditionDataTable instance;
   private static final Column searchConditionIdColumn;
   private static final Column searchConditionNameColumn;
   private static final Column searchTypeColumn;
   private static final Column searchConditionColumn;

   private StockSearchConditionDataTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getSearchConditionIdColumn() {
      return searchConditionIdColumn;
   }

   public final Column getSearchConditionNameColumn() {
      return searchConditionNameColumn;
   }

   public final Column getSearchTypeColumn() {
      return searchTypeColumn;
   }

   /**
    * This is the Column for searchCondition alone, separate from those for searchConditionName and
    * searchConditionId. The three names share a prefix, so the getter must be picked with care.
    */
   public final Column getSearchConditionColumn() {
      return searchConditionColumn;
   }

   static {
      StockSearchConditionDataTable table = new StockSearchConditionDataTable();
      instance = table;
      tableName = "StockSearchConditionData";
      searchConditionIdColumn = new Column("searchConditionId");
      searchConditionNameColumn = new Column("searchConditionName");
      searchTypeColumn = new Column("searchType");
      searchConditionColumn = new Column("searchCondition");
   }
}
