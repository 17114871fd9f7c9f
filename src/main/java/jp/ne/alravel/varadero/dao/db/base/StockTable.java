/*
 * Holds the "Stock" table name and one Column for each of its seventeen columns. The static block
 * sets them once when the class first loads, and they are read through the getters of the single
 * shared instance. Several names come in near pairs: name, nameLong and nameFull each have a
 * matching ForSearch column, and exchangeCode sits beside primaryExchangeCode. Each of these has
 * its own field and getter, so they must be matched with care.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class StockTable {
   private static final String tableName;
   public static final StockTable instance;
   private static final Column codeColumn;
   private static final Column exchangeCodeColumn;
   private static final Column nameColumn;
   private static final Column nameLongColumn;
   private static final Column nameFullColumn;
   private static final Column nameForSearchColumn;
   private static final Column nameLongForSearchColumn;
   private static final Column nameFullForSearchColumn;
   private static final Column marketCodeColumn;
   private static final Column primaryExchangeCodeColumn;
   private static final Column industryCodeColumn;
   private static final Column loanTradableTypeColumn;
   private static final Column unitTypeColumn;
   private static final Column marginTradableTypeColumn;
   private static final Column tradingUnitColumn;
   private static final Column stockInvestmentCodeColumn;
   private static final Column amountDisplayTypeColumn;

   /**
    * Private, so instance is the only object; the constructor stores nothing, because all data
    * lives in static fields.
    */
   private StockTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getCodeColumn() {
      return codeColumn;
   }

   /**
    * This is the exchangeCode column; primaryExchangeCode has its own getter further down, and the
    * two fields hold separate Column objects.
    */
   public final Column getExchangeCodeColumn() {
      return exchangeCodeColumn;
   }

   public final Column getNameColumn() {
      return nameColumn;
   }

   public final Column getNameLongColumn() {
      return nameLongColumn;
   }

   public final Column getNameFullColumn() {
      return nameFullColumn;
   }

   /**
    * Each ForSearch getter returns a Column distinct from its plain counterpart, such as name
    * against nameForSearch, so the two must not be swapped.
    */
   public final Column getNameForSearchColumn() {
      return nameForSearchColumn;
   }

   public final Column getNameLongForSearchColumn() {
      return nameLongForSearchColumn;
   }

   public final Column getNameFullForSearchColumn() {
      return nameFullForSearchColumn;
   }

   public final Column getMarketCodeColumn() {
      return marketCodeColumn;
   }

   public final Column getPrimaryExchangeCodeColumn() {
      return primaryExchangeCodeColumn;
   }

   public final Column getIndustryCodeColumn() {
      return industryCodeColumn;
   }

   public final Column getLoanTradableTypeColumn() {
      return loanTradableTypeColumn;
   }

   /**
    * unitType is also a column name in PriceUnitTable; each class builds its own Column object
    * from that same string.
    */
   public final Column getUnitTypeColumn() {
      return unitTypeColumn;
   }

   public final Column getMarginTradableTypeColumn() {
      return marginTradableTypeColumn;
   }

   public final Column getTradingUnitColumn() {
      return tradingUnitColumn;
   }

   public final Column getStockInvestmentCodeColumn() {
      return stockInvestmentCodeColumn;
   }

   public final Column getAmountDisplayTypeColumn() {
      return amountDisplayTypeColumn;
   }

   static {
      // instance is stored before any column field is set, but nothing in this block calls a
      // getter, so every field is filled before the block ends.
      StockTable table = new StockTable();
      instance = table;
      tableName = "Stock";
      codeColumn = new Column("code");
      // exchangeCode is likewise named in PriceUnitTable and StockBrowsingHistoryTable, and each
      // of those builds a separate Column from the same string.
      exchangeCodeColumn = new Column("exchangeCode");
      nameColumn = new Column("name");
      nameLongColumn = new Column("nameLong");
      nameFullColumn = new Column("nameFull");
      nameForSearchColumn = new Column("nameForSearch");
      nameLongForSearchColumn = new Column("nameLongForSearch");
      nameFullForSearchColumn = new Column("nameFullForSearch");
      marketCodeColumn = new Column("marketCode");
      primaryExchangeCodeColumn = new Column("primaryExchangeCode");
      industryCodeColumn = new Column("industryCode");
      loanTradableTypeColumn = new Column("loanTradableType");
      unitTypeColumn = new Column("unitType");
      marginTradableTypeColumn = new Column("marginTradableType");
      tradingUnitColumn = new Column("tradingUnit");
      stockInvestmentCodeColumn = new Column("stockInvestmentCode");
      amountDisplayTypeColumn = new Column("amountDisplayType");
   }
}
