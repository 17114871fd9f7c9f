/*
 * Holds the "StockBrowsingHistory" table name and one Column each for stockCode, exchangeCode and
 * browsingDate. The static block sets these once when the class first loads, and the getters of
 * the single shared instance return them unchanged.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class StockBrowsingHistoryTable {
   private static final String tableName;
   public static final StockBrowsingHistoryTable instance;
   private static final Column stockCodeColumn;
   private static final Column exchangeCodeColumn;
   private static final Column browsingDateColumn;

   /**
    * Private, so no object other than instance can be created from outside the class.
    */
   private StockBrowsingHistoryTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getStockCodeColumn() {
      return stockCodeColumn;
   }

   public final Column getExchangeCodeColumn() {
      return exchangeCodeColumn;
   }

   public final Column getBrowsingDateColumn() {
      return browsingDateColumn;
   }

   static {
      StockBrowsingHistoryTable table = new StockBrowsingHistoryTable();
      instance = table;
      tableName = "StockBrowsingHistory";
      stockCodeColumn = new Column("stockCode");
      exchangeCodeColumn = new Column("exchangeCode");
      browsingDateColumn = new Column("browsingDate");
   }
}
