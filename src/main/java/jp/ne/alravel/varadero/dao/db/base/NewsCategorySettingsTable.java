/*
 * Holds the "NewsCategorySettings" table name and a Column for each of its two columns,
 * categoryGroupId and categoryId, behind one shared instance. The static block sets every value
 * once when the class first loads, and the getters only read them back.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class NewsCategorySettingsTable {
   private static final String tableName;
   public static final NewsCategorySettingsTable instance;
   private static final Column categoryGroupIdColumn;
   private static final Column categoryIdColumn;

   private NewsCategorySettingsTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getCategoryGroupIdColumn() {
      return categoryGroupIdColumn;
   }

   public final Column getCategoryIdColumn() {
      return categoryIdColumn;
   }

   static {
      NewsCategorySettingsTable table = new NewsCategorySettingsTable();
      instance = table;
      tableName = "NewsCategorySettings";
      categoryGroupIdColumn = new Column("categoryGroupId");
      categoryIdColumn = new Column("categoryId");
   }
}
