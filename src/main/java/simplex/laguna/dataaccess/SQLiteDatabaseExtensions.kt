package simplex.laguna.dataaccess

import android.database.sqlite.SQLiteDatabase

// Joins the script's lines, splits it on ';' and runs every statement in one transaction.
fun SQLiteDatabase.execSQLFile(sql: String) {
    // Example: "a;\nb;" gives ["a", "b"]. Lines are joined with no separator, and the trailing
    // empty piece is dropped.
    val split = sql.lines()
        .joinToString("")
        .split(";".toRegex())
        .dropLastWhile { it.isEmpty() }
        .toTypedArray()
    this.inTransaction {
        split.forEach { command ->
            this.execSQL(command)
        }
    }
}

/**
 * Commits only if exec returns normally. An exception skips setTransactionSuccessful, so the
 * transaction rolls back, and the exception is rethrown.
 */
fun SQLiteDatabase.inTransaction(exec: () -> Unit) {
    beginTransaction()
    try {
        exec.invoke()
        this.setTransactionSuccessful()
    } finally {
        this.endTransaction()
    }
}
