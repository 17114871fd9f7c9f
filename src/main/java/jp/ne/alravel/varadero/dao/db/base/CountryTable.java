/*
 * Describes the country table, with a code, a name and a full name, as a fixed table name plus
 * three Column objects created once and shared through a single instance.
 */
package jp.ne.alravel.varadero.dao.db.base;

import simplex.laguna.dataaccess.Column;

/**
 * 国マスタ
 */
public final class CountryTable {

    /**
     * Created ahead of the static columns, so it must not read them during construction.
     */
    public static final CountryTable instance = new CountryTable();

    private static final String tableName = "Country";
    private static final Column codeColumn = new Column("code");
    private static final Column nameColumn = new Column("name");
    private static final Column nameFullColumn = new Column("nameFull");


    private CountryTable() {
    }

    public final String getTableName() {
        return tableName;
    }

    public final Column getCodeColumn() {
        return codeColumn;
    }

    public final Column getNameColumn() {
        return nameColumn;
    }

    public final Column getNameFullColumn() {
        return nameFullColumn;
    }

}
