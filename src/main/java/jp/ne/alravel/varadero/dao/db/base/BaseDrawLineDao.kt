/*
 * Converts DrawLine objects to and from rows of the DrawLineTable table for the BaseDao
 * superclass, which receives the table name and the functions and column lists defined here.
 * Writes go through mapBeanToValues and reads through mapCursorToBean. The four key columns, with
 * the matching values from toColumnValues, pick out a single row.
 */
package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.DrawLine
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

open class BaseDrawLineDao(db: SQLiteDatabase):
    simplex.laguna.dataaccess.BaseDao<DrawLine>(
        db,
        DrawLineTable.instance.tableName)
{

    /**
     * Returns the stored lambda instead of building a new one on each call. Like the other
     * overrides here, it reads a field that this class's initializers set, and those run only
     * after the BaseDao constructor has finished.
     */
    override val valuesBinder: (ContentValues, DrawLine) -> Unit get() {
        return mapBeanToValues
    }

    /**
     * Writes all five columns. The two enum fields are stored as their rawValue, which is the form
     * the read side parses back with requireFromDatabaseValue.
     */
    private val mapBeanToValues: (ContentValues, DrawLine) -> Unit = {values, obj ->
        values.put(DrawLineTable.instance.symbolTypeColumn.name, obj.symbolType.rawValue)
        values.put(DrawLineTable.instance.codeColumn.name, obj.code)
        values.put(DrawLineTable.instance.exchangeCodeColumn.name, obj.exchangeCode)
        values.put(DrawLineTable.instance.intervalTypeColumn.name, obj.intervalType.rawValue)
        values.put(DrawLineTable.instance.drawLineColumn.name, obj.drawLine)
    }

    override val cursorMapper: (Cursor) -> DrawLine get() {
        return mapCursorToBean
    }

    /**
     * Builds the object from the four key columns, then sets drawLine on its own line because that
     * column is read with getStringOrNull and may be null.
     */
    private val mapCursorToBean: (Cursor) -> DrawLine = {cursor ->
        val drawLine = DrawLine(
            SymbolType.requireFromDatabaseValue(cursor.getString(DrawLineTable.instance.symbolTypeColumn)),
            cursor.getString(DrawLineTable.instance.codeColumn),
            cursor.getString(DrawLineTable.instance.exchangeCodeColumn),
            IntervalType.requireFromDatabaseValue(cursor.getString(DrawLineTable.instance.intervalTypeColumn))
        )
        drawLine.drawLine = cursor.getStringOrNull(DrawLineTable.instance.drawLineColumn)
        drawLine
    }

    /**
     * Gives the key values in the same order as keyColumns, so entry i here belongs to column name
     * i there; change the two arrays together.
     */
    override fun toColumnValues(obj: DrawLine): Array<Any> {
        return arrayOf(obj.symbolType.rawValue, obj.code, obj.exchangeCode, obj.intervalType.rawValue)
    }

    override val primaryKeys: Array<String> get() {
        return this.keyColumns
    }

    override val columns: Array<String> get() {
        return this.allColumns;
    }

    /**
     * A row is new if any one of these four differs. For example, the same symbol type, code and
     * exchange at two interval types gives two separate rows.
     */
    private val keyColumns = arrayOf(
        DrawLineTable.instance.symbolTypeColumn.name,
        DrawLineTable.instance.codeColumn.name,
        DrawLineTable.instance.exchangeCodeColumn.name,
        DrawLineTable.instance.intervalTypeColumn.name
    )

    private val allColumns = arrayOf(
        DrawLineTable.instance.symbolTypeColumn.name,
        DrawLineTable.instance.codeColumn.name,
        DrawLineTable.instance.exchangeCodeColumn.name,
        DrawLineTable.instance.intervalTypeColumn.name,
        DrawLineTable.instance.drawLineColumn.name
    )
}
