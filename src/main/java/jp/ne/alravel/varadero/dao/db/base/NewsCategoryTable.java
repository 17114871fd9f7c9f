/*
 * Holds the "NewsCategory" table name and one Column each for categoryGroupId, categoryId, name
 * and sortOrder. The static block builds the single instance and every Column once, when the class
 * first loads, so every call to a getter returns the same object.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class NewsCategoryTable {
   private static final String tableName;
   public static final NewsCategoryTable instance;
   private static final Column categoryGroupIdColumn;
   private static final Column categoryIdColumn;
   private static final Column nameColumn;
   private static final Column sortOrderColumn;

   /**
    * Private, so the object the static block stores in instance is the only one.
    */
   private NewsCategoryTable() {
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

   public final Column getNameColumn() {
      return nameColumn;
   }

   public final Column getSortOrderColumn() {
      return sortOrderColumn;
   }

   static {
      NewsCategoryTable table = new NewsCategoryTable();
      instance = table;
      tableName = "NewsCategory";
      categoryGroupIdColumn = new Column("categoryGroupId");
      categoryIdColumn = new Column("categoryId");
      nameColumn = new Column("name");
      sortOrderColumn = new Column("sortOrder");
   }
}
