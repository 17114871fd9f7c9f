/*
 * Holds the "SchemaVersion" table name and a Column for its single version column. Both are set
 * once in the static block and returned by the getters of the shared instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class SchemaVersionTable {
   private static final String tableName;
   public static final SchemaVersionTable instance;
   private static final Column versionColumn;

   private SchemaVersionTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getVersionColumn() {
      return versionColumn;
   }

   static {
      SchemaVersionTable table = new SchemaVersionTable();
      instance = table;
      tableName = "SchemaVersion";
      versionColumn = new Column("version");
   }
}
