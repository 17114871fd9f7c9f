/*
 * Brings the database up to date by running SQL files bundled as app assets, in version order.
 * Each file name's leading number is read as its version. The stored current version is read, and
 * every newer file's SQL is executed, then that version is recorded. The work runs as an
 * initializer-pool task that run awaits.
 */
package jp.ne.alravel.varadero.initialize

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

import jp.ne.alravel.varadero.dao.db.SchemaVersionDao

import kotlinx.coroutines.CoroutineScope

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

import simplex.laguna.core.utils.Logger
import simplex.laguna.dataaccess.execSQLFile
import simplex.laguna.util.initializer.Initializable
import simplex.laguna.util.initializer.Initializer

/**
 * apk に同梱した sql ファイルから DB を更新します。
 */
class DatabaseLocalFileInitializer(override val kodein: Kodein, val dirName: String): Initializer, KodeinAware {

    val appContext: Context by instance()
    val schemaVersionDao: SchemaVersionDao by instance()

    override suspend fun run(scope: CoroutineScope, context: Initializable) {

        scope.asyncWithInitializerPool {

            // A null asset listing becomes an empty array, so no files are applied.
            val files = appContext.assets.list(dirName) ?: emptyArray<String>()

            // file names are "<version>.sql"; versions are applied in ascending order
            val list = files.map { it.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt() }.sorted()

            var now = schemaVersionDao.findFirst()

            // Without a stored version row, the task ends before any file is applied.
            now ?: return@asyncWithInitializerPool

            list.forEach {
                // For example, with a stored version of 3 and files 2, 3 and 5, only 5.sql is
                // executed.
                if (now.version >= it) {
                    Logger.logVerboseTagged(tag, "initializeInternalSqlFile SKIP sql version $it")
                    return@forEach // continue
                }
                Logger.logVerboseTagged(tag, "initializeInternalSqlFile: update sql version $it")
                val assets = appContext.resources.assets
                BufferedReader(InputStreamReader(assets.open("$dirName/$it.sql")), DEFAULT_BUFFER_SIZE).use { reader ->
                    val sql = reader.lineSequence().joinToString("")
                    Logger.logVerboseTagged(tag, "sql = $sql")
                    schemaVersionDao.db.execSQLFile(sql)
                    // The version is saved right after its own file runs, so later runs skip files
                    // that were already applied.
                    schemaVersionDao.updateVersion(it)
                }
            }

        }.await()
    }

    companion object {
        val tag = "javaClass"
    }
}
