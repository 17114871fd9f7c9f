/*
 * Holds the "PriceUnit" table name and one Column each for exchangeCode, unitType, threshold, unit
 * and fractionDigits, shared through one instance. The static block fills every field once when
 * the class first loads, and each getter returns that same stored value on every call.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class PriceUnitTable {
   private static final String tableName;
   public static final PriceUnitTable instance;
   private static final Column exchangeCodeColumn;
   private static final Column unitTypeColumn;
   private static final Column thresholdColumn;
   private static final Column unitColumn;
   private static final Column fractionDigitsColumn;

   /**
    * Private, so the only instance is the one the static block places in instance.
    */
   private PriceUnitTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getExchangeCodeColumn() {
      return exchangeCodeColumn;
   }

   public final Column getUnitTypeColumn() {
      return unitTypeColumn;
   }

   public final Column getThresholdColumn() {
      return thresholdColumn;
   }

   public final Column getUnitColumn() {
      return unitColumn;
   }

   public final Column getFractionDigitsColumn() {
      return fractionDigitsColumn;
   }

   static {
      PriceUnitTable table = new PriceUnitTable();
      instance = table;
      tableName = "PriceUnit";
      exchangeCodeColumn = new Column("exchangeCode");
      unitTypeColumn = new Column("unitType");
      thresholdColumn = new Column("threshold");
      unitColumn = new Column("unit");
      fractionDigitsColumn = new Column("fractionDigits");
   }
}
