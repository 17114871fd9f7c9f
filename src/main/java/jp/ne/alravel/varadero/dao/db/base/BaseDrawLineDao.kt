package jp.ne.alravel.varadero.dao.db.base

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.varadero.enums.IntervalType
import jp.ne.alravel.varadero.enums.SymbolType
import jp.ne.alravel.varadero.models.DrawLine
import simplex.laguna.dataaccess.getString
import simplex.laguna.dataaccess.getStringOrNull

/**
 * DAO for saved chart lines, one row per symbol type, code, exchange code and interval type, so
 * each symbol keeps a separate line per interval.
 */
open class BaseDrawLineDao(db: SQLiteDatabase):
    simplex.laguna.dataaccess.BaseDao<DrawLine>(
        db,
        DrawLineTable.tableName)
{

    override fun getValuesBinder(): (ContentValues, DrawLine) -> Unit {
        return mapBeanToValues
    }

    /**
     * Enums are stored by rawValue and read back with fromRawValue in mapCursorToBean, so both
     * sides must use the same raw strings.
     */
    private val mapBeanToValues: (ContentValues, DrawLine) -> Unit = {values, obj ->
        values.put(DrawLineTable.symbolTypeColumn.columnName, obj.symbolType.rawValue)
        values.put(DrawLineTable.codeColumn.columnName, obj.code)
        values.put(DrawLineTable.exchangeCodeColumn.columnName, obj.exchangeCode)
        values.put(DrawLineTable.intervalTypeColumn.columnName, obj.intervalType.rawValue)
        values.put(DrawLineTable.drawLineColumn.columnName, obj.drawLine)
    }

    override fun getCursorMapper(): (Cursor) -> DrawLine {
        return mapCursorToBean
    }

    private val mapCursorToBean: (Cursor) -> DrawLine = {cursor ->
        val drawLine = DrawLine(
            SymbolType.fromRawValue(cursor.getString(DrawLineTable.symbolTypeColumn)),
            cursor.getString(DrawLineTable.codeColumn),
            cursor.getString(DrawLineTable.exchangeCodeColumn),
            IntervalType.fromRawValue(cursor.getString(DrawLineTable.intervalTypeColumn))
        )
        drawLine.drawLine = cursor.getStringOrNull(DrawLineTable.drawLineColumn)
        drawLine
    }

    /**
     * Positions must match keyColumns: symbolType raw value, code, exchangeCode, intervalType raw
     * value. Reordering either array pairs values with the wrong columns.
     */
    override fun toColumnValues(obj: DrawLine): Array<Any?> {
        return arrayOf(obj.symbolType.rawValue, obj.code, obj.exchangeCode, obj.intervalType.rawValue)
    }

    override fun getPrimaryKeys(): Array<String> {
        return this.keyColumns
    }

    override fun getColumns(): Array<String> {
        return this.allColumns;
    }

    private val keyColumns = arrayOf(
        DrawLineTable.symbolTypeColumn.columnName,
        DrawLineTable.codeColumn.columnName,
        DrawLineTable.exchangeCodeColumn.columnName,
        DrawLineTable.intervalTypeColumn.columnName
    )

    private val allColumns = arrayOf(
        DrawLineTable.symbolTypeColumn.columnName,
        DrawLineTable.codeColumn.columnName,
        DrawLineTable.exchangeCodeColumn.columnName,
        DrawLineTable.intervalTypeColumn.columnName,
        DrawLineTable.drawLineColumn.columnName
    )
}
