/*
 * Drives three Cordova plugins directly, with no WebView. Each test sets the plugin's settable
 * hook, attaches the plugin to a set-up activity, calls `execute` and reads what reached a
 * recording `CallbackContext`. The hook decides the answer, so the assertions test only how the
 * plugin routes an action and hands the result back.
 */
package jp.ne.alravel.varadero.web.plugin

import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaInterfaceImpl
import org.apache.cordova.CordovaPlugin
import org.apache.cordova.PluginResult
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The plugins config.xml registers dispatch each action to the hook the application sets, and
 * answer an unknown action with an error.
 */
@RunWith(RobolectricTestRunner::class)
class WebPluginsTest {

    /**
     * Keeps every result the plugin sends. Because `sendPluginResult` is overridden, results never
     * travel on to a web view, so passing null for it is enough here. The latch opens on the first
     * result, so a test can wait for a plugin that answers after `execute` has returned.
     */
    private class Recorder : CallbackContext("cb", null) {
        val results = mutableListOf<PluginResult>()
        val done = CountDownLatch(1)
        override fun sendPluginResult(pluginResult: PluginResult) {
            results += pluginResult
            done.countDown()
        }
    }

    /**
     * Gives the plugin a `CordovaInterface` backed by a fully set-up activity, so anything it
     * reaches through its `cordova` field exists, and returns the same plugin for chaining.
     */
    private fun <T : CordovaPlugin> T.attached(): T = apply {
        cordova = CordovaInterfaceImpl(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
    }

    @Test
    fun daoExecutorRunsTheGeneratedTaskAndRejectsUnknownActions() {
        // Captures the arguments the hook receives, so the test can check that the plugin passes
        // the page's array on unchanged.
        var seenArgs: JSONArray? = null
        DaoExecutor.generateTask = { _, args ->
            seenArgs = args
            object : DaoExecuteTask {
                override fun execute(callbackContext: CallbackContext) {
                    callbackContext.success(JSONObject().put("state", "0"))
                }
            }
        }
        val plugin = DaoExecutor().attached()
        val ok = Recorder()
        val args = JSONArray().put("gwHttpDao").put("IAH02").put(JSONObject())
        assertTrue(plugin.execute("execute", args, ok))
        // The task may answer after `execute` returns, so the test waits up to 5 s before reading
        // the results.
        assertTrue(ok.done.await(5, TimeUnit.SECONDS))
        // Index 1 holds the second element of the page's array, here "IAH02".
        assertEquals("IAH02", seenArgs!!.getString(1))
        assertEquals(PluginResult.Status.OK.ordinal, ok.results.single().status)
        // The OK result carries the task's `JSONObject` as its JSON text.
        assertEquals("{\"state\":\"0\"}", ok.results.single().message)

        val bad = Recorder()
        // An unknown action makes `execute` return false, and the callback still gets exactly one
        // ERROR result.
        assertFalse(plugin.execute("drop", args, bad))
        assertEquals(PluginResult.Status.ERROR.ordinal, bad.results.single().status)
    }

    @Test
    fun eventBusEmitsAndApplicationConfigLoadsThroughTheirHooks() {
        val emitted = mutableListOf<String>()
        // The hook gets the emit arguments, and the event name is the first of them.
        EventBusPlugin.emitProcess = { _, args -> emitted += args.getString(0) }
        val emit = Recorder()
        assertTrue(EventBusPlugin().attached().execute("emit", JSONArray().put("logout"), emit))
        assertTrue(emit.done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("logout"), emitted)
        assertEquals(PluginResult.Status.OK.ordinal, emit.results.single().status)

        ApplicationConfigPlugin.generateLoadTask = {
            object : ApplicationConfigPlugin.LoadTask() {
                override fun execute() = ApplicationConfigPlugin.ResponseDto("1.0.0", null)
            }
        }
        val load = Recorder()
        // No wait here: this result is read straight after `execute`, so the load answers before
        // returning. A null resource version comes out as a JSON null.
        assertTrue(ApplicationConfigPlugin().attached().execute("load", JSONArray(), load))
        val answer = JSONObject(load.results.single().message)
        assertEquals("1.0.0", answer.getString("appVersion"))
        assertTrue(answer.isNull("resourceVersion"))
    }
}
