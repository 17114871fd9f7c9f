/*
 * Builds a Picasso instance whose images download through an OkHttp client that has a disk cache
 * and traffic-tagged sockets. createPicasso builds the downloader, the downloader builds the
 * client, and the client builds the cache in a picasso-cache folder under the app cache directory.
 * The cache size comes from calculateCacheSize. Each call creates a new client and a new Cache
 * over that same folder.
 */
package jp.ne.alravel.varadero.utils

import android.content.Context
import android.os.StatFs
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient

object PicassoFactory {

    private fun createDiskCache(context: Context): Cache {
        val cacheDirectory = getCacheDirectory(context)
        return Cache(
            cacheDirectory,
            calculateCacheSize(cacheDirectory)
        )
    }

    private fun createDownloader(context: Context): OkHttp3Downloader {
        return OkHttp3Downloader(createOkHttpClient(context))
    }

    private fun createOkHttpClient(context: Context): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.socketFactory(TaggedSocketFactory())
        builder.cache(createDiskCache(context))
        return builder.build()
    }

    private fun getCacheDirectory(context: Context): File {
        val applicationContext = context.applicationContext
        val dir = File(applicationContext.cacheDir, "picasso-cache")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * The cache targets 2% of the file system's size, kept between 5MB and 50MB. For example, 64GB
     * total gives about 1.3GB, which is cut to 50MB. A 100MB total gives 2MB, which is raised to
     * 5MB.
     */
    private fun calculateCacheSize(dir: File): Long {
        val minSize: Long = 1024 * 1024 * 5
        // Set min cache size 5MB
        var size = minSize
        // If StatFs rejects the path with IllegalArgumentException, size stays at the 5MB minimum.
        try {
            val statFs = StatFs(dir.absolutePath)
            // Block count times block size is the total size of the file system that holds dir, so
            // the 2% is taken of total space, not free space.
            val available = statFs.getBlockCountLong() * statFs.blockSizeLong
            // Target 2% of the total space.
            size = available / 50
        } catch (ignored: IllegalArgumentException) {
        }

        val maxSize = 1024 * 1024 * 50
        // Set max cache size 50MB
        return Math.max(Math.min(size, maxSize.toLong()), minSize)
        // Constrain between min and max cache size
    }

    fun createPicasso(context: Context): Picasso {
        // The application context is passed so the Picasso instance holds no shorter-lived
        // context.
        val builder = Picasso.Builder(context.applicationContext)
        builder.downloader(createDownloader(context.applicationContext))
        return builder.build()
    }
}
