/*
 * Copies an asset directory to the same relative path under the app's files directory and
 * overwrites existing files. Each listed entry is either copied as a file or, if it is a
 * directory, handled by a recursive call with its asset path.
 */
package simplex.laguna.util.environment

import android.content.Context
import java.io.File
import java.io.FileNotFoundException

/**
 * 复制 Asset 文件到 APP 数据目录
 */
fun Context.copyAssetFilesToDataDir(path: String) {

    val dataDir = filesDir.absolutePath
        .let { File(it, path) }

    if (!dataDir.exists()) { dataDir.mkdirs() }

    val assets = File(path)
    val assetManager = resources.assets

    assetManager
        .list(path)
        ?.forEach {

            val assetPath = assets.resolve(it).path

            if (!isAssetDirectory(assetPath)) {

                val dstFile = dataDir.resolve(it)

                dstFile.outputStream().use {
                    assetManager.open(assetPath).use { fileInput ->
                        fileInput.copyTo(it)
                    }
                }
            }
            else {
                // The asset-relative path is also the destination path under filesDir, e.g. asset
                // a/b lands in filesDir/a/b.
                copyAssetFilesToDataDir(assetPath)
            }
        }
}

/**
 * 判断指定路径是否为 asset 目录
 */
private fun Context.isAssetDirectory(path: String): Boolean {

    val assetManager = resources.assets

    try {

        val files = assetManager.list(path)
        // A path that lists children is a directory. With no children, opening it decides: success
        // means a file, and FileNotFoundException means an empty directory or a missing path.
        return !files.isNullOrEmpty() || run {

            assetManager.open(path).close()       // 关键步骤，目录无法打开
            false
        }
    }
    catch (ex: FileNotFoundException) {
        return true
    }
}
