/*
 * Read cursor columns by Column name rather than index; getColumnIndex returns -1 for an unknown
 * name.
 */
package simplex.laguna.dataaccess

import android.database.Cursor

fun Cursor.getInt(column: Column): Int {
    return this.getInt(this.getColumnIndex(column.name))
}

fun Cursor.getString(column: Column): String {
    return this.getString(this.getColumnIndex(column.name))
}

fun Cursor.getStringOrNull(column: Column): String? {
    return this.getString(this.getColumnIndex(column.name))
}
