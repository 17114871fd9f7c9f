/*
 * Holds the "Notification" table name and one Column each for msgNo, msgTitle, dispStartDtTm,
 * displayKbn, contentKbn, tabType and isRead, reached through the shared instance. The static
 * block sets all eight values once when the class first loads. They never change afterwards, since
 * every field is static and final.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

public final class NotificationTable {
   private static final String tableName;
   public static final NotificationTable instance;
   private static final Column msgNoColumn;
   private static final Column msgTitleColumn;
   private static final Column dispStartDtTmColumn;
   private static final Column displayKbnColumn;
   private static final Column contentKbnColumn;
   private static final Column tabTypeColumn;
   private static final Column isReadColumn;

   /**
    * Private, so the static block's object is the only instance; it stores nothing, because all
    * data lives in static fields.
    */
   private NotificationTable() {
   }

   public final String getTableName() {
      return tableName;
   }

   public final Column getMsgNoColumn() {
      return msgNoColumn;
   }

   public final Column getMsgTitleColumn() {
      return msgTitleColumn;
   }

   public final Column getDispStartDtTmColumn() {
      return dispStartDtTmColumn;
   }

   public final Column getDisplayKbnColumn() {
      return displayKbnColumn;
   }

   public final Column getContentKbnColumn() {
      return contentKbnColumn;
   }

   public final Column getTabTypeColumn() {
      return tabTypeColumn;
   }

   public final Column getIsReadColumn() {
      return isReadColumn;
   }

   static {
      // instance is assigned before the other fields, but nothing in this block reads them, so
      // they are all set before the block ends.
      NotificationTable table = new NotificationTable();
      instance = table;
      tableName = "Notification";
      msgNoColumn = new Column("msgNo");
      msgTitleColumn = new Column("msgTitle");
      dispStartDtTmColumn = new Column("dispStartDtTm");
      displayKbnColumn = new Column("displayKbn");
      contentKbnColumn = new Column("contentKbn");
      tabTypeColumn = new Column("tabType");
      isReadColumn = new Column("isRead");
   }
}
