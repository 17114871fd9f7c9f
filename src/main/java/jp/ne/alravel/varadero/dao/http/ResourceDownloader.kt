/*
 * Fetches a resource archive over HTTP GET and extracts selected text files from it. download adds
 * file and token as query parameters to ServerAddress.resourceUrl, sends the request with the
 * logged-in user agent, and returns the raw bytes. unzipFiles then decodes only the entries listed
 * in fileInfoList, each with its own charset, into a map from entry name to text.
 */
package jp.ne.alravel.varadero.dao.http

import java.nio.charset.Charset
import java.util.zip.ZipInputStream
import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.extensions.requestDeferred
import jp.ne.alravel.varadero.models.LoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

/**
 * リソースファイルのダウンロードを提供するクラスです。
 */
class ResourceDownloader(
    override val kodein: Kodein
) : KodeinAware {

    private val httpClient: OkHttpClient by instance(tag = "gwClient")
    private val loginInfo: LoginInfo by instance()

    /**
     * リソースのダウンロードを行います。
     *
     * @param file ダウンロードファイル名
     * @param token トークン
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun download(file: String, token: String): ByteArray {
        val url = ServerAddress.resourceUrl
        // An unparseable resource URL fails with IllegalStateException before any network call is
        // made.
        val httpUrl = url.toHttpUrlOrNull()?.newBuilder()
            ?: throw IllegalStateException("Resource download url is invalid.")
        httpUrl.apply {
            addQueryParameter("file", file)
            addQueryParameter("token", token)
        }
        val request = Request.Builder()
            .url(httpUrl.build())
            .header("Content-Type", "application/x-www-form-urlencoded")
            .header("User-Agent", loginInfo.userAgent)
            .get()
            .build()
        // A null response from await ends in FatalException rather than an empty result.
        return withContext(Dispatchers.IO) {
            val result = httpClient.newCall(request).requestDeferred(this).await()
            result?.use {
                // A non-2xx code becomes HTTPException carrying that code, and a successful reply
                // with no body yields an empty array.
                if (result.isSuccessful) {
                    result.body?.bytes() ?: ByteArray(0)
                } else throw VaraderoException.HTTPException(result.code)
            }
        } ?: throw VaraderoException.FatalException()
    }

    /**
     * 指定したZIPファイルを解凍します。
     *
     * @param data 指定ZIPファイル
     * @param fileInfoList 取込対象ファイル一覧
     * @return 取込データ一覧（key: ファイル名、value: 取込データ）
     */
    fun unzipFiles(data: ByteArray, fileInfoList: List<Pair<String, Charset>>): Map<String, String> {
        return ZipInputStream(data.inputStream()).use { zip ->
            val dataMap = HashMap<String, String>()
            try {
                while (true) {
                    // ZipEntry取得
                    val entry = zip.nextEntry ?: break
                    if (entry.isDirectory) {
                        // ディレクトリなら無視
                        continue
                    }
                    // ファイル名から文字コードの取得
                    val fileName = entry.name
                    // Entries not named in fileInfoList are skipped unread. Matching uses the full
                    // entry path, so a file inside a folder must be listed as, for example,
                    // "data/a.csv".
                    val charset = fileInfoList.find {
                        it.first == fileName
                    }?.second ?: continue
                    // ファイルの読み込み
                    val fileData = zip.bufferedReader(charset).readText()
                    // ファイル名からデータ保存
                    dataMap[fileName] = fileData
                }
            } finally {
                // This runs whether the loop ends normally or a read throws.
                zip.closeEntry()
            }
            // A listed file that is absent from the archive is simply missing from the returned
            // map.
            dataMap
        }
    }

}
