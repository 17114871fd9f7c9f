/*
 * Before each test, starts a StubServer and points the ServerAddress property at it. It then
 * builds a ResourceDownloader on a Kodein that holds an OkHttpClient tagged gwClient and a fixed
 * LoginInfo. After each test, the property is cleared and the server stopped. One test downloads
 * the ALL resource file and unzips only the stock and URL entries, passing each file name with its
 * encoding. The other test asks for an unknown file and checks the HTTP status carried by the
 * thrown exception.
 */
package jp.ne.alravel.varadero.dao.http

import jp.ne.alravel.varadero.app.ServerAddress
import jp.ne.alravel.varadero.errors.VaraderoException
import jp.ne.alravel.varadero.initialize.ResourceConstant.ResourceType
import jp.ne.alravel.varadero.models.LoginInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The resource zip comes from the address the server setting names, and only the master files the
 * initializers ask for are unpacked, each in its own charset.
 */
@RunWith(RobolectricTestRunner::class)
class ResourceDownloaderTest {

    private lateinit var server: StubServer
    private lateinit var downloader: ResourceDownloader

    @Before
    fun start() {
        server = StubServer.start(0)
        System.setProperty(ServerAddress.PROPERTY, server.baseUrl())
        val kodein = Kodein {
            bind<OkHttpClient>(tag = "gwClient") with singleton { OkHttpClient() }
            // Every LoginInfo member has a fixed answer, with no device token and no universal
            // links.
            bind<LoginInfo>() with instance(object : LoginInfo {
                override val version = "1.0.0"
                override val userAgent = "test-agent"
                override val uuid = "uuid"
                override val appKbn = "1"
                override val deviceType = "1"
                override val deviceToken: String? = null
                override val universalLinks: String? = null
                override var isTutorialShown = false
            })
        }
        downloader = ResourceDownloader(kodein)
    }

    @After
    fun stop() {
        System.clearProperty(ServerAddress.PROPERTY)
        server.stop()
    }

    @Test
    fun downloadsTheZipAndUnpacksTheRequestedMasterFiles() {
        val zip = runBlocking { downloader.download(ResourceType.ALL.fileName, "token") }
        val wanted = listOf(ResourceType.STOCK, ResourceType.URL).map { it.fileName to it.encoding }
        // The result is keyed by the file names from the pairs given, and entries not named in
        // them are left out.
        val files = downloader.unzipFiles(zip, wanted)
        // Files not asked for (fx_master.txt, pricelevel.tbl, smalltick.tbl) are skipped.
        assertEquals(setOf("stock.csv", "url.json"), files.keys)
        // The stock entry decodes to non-blank text.
        assertTrue(files.getValue("stock.csv").isNotBlank())
    }

    @Test
    fun unknownFileFailsWithItsHttpStatus() {
        try {
            runBlocking { downloader.download("missing.zip", "token") }
        } catch (e: VaraderoException.HTTPException) {
            // The exception carries the status of the HTTP reply, here 404.
            assertEquals(404, e.status)
            // Returning inside the catch is how the test passes; falling through means nothing was
            // thrown, and the line below fails the test.
            return
        }
        throw AssertionError("no HTTPException")
    }
}
