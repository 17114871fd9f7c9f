/*
 * Wraps events from the Cordova interface as typed messages. Each known event name has a subclass
 * whose data has the expected type, and the Factory maps a name and untyped payload to one of
 * them. Because DataType is declared out, any message can be published as CordovaMessage<Any?>,
 * the subject's element type.
 */
package jp.ne.alravel.varadero.view.components.web

import android.view.Menu
import android.view.MenuItem
import org.json.JSONObject

/**
 * Internal wrapper for Cordova messages passed to the main observable.
 *
 */

sealed class CordovaMessage<out DataType>(val eventName: String?, val data: DataType) {
    class PageStartedMessage(text: String?) : CordovaMessage<String?>(
        "onPageStarted",
        text
    )

    class PageFinishedMessage(text: String?) : CordovaMessage<String?>(
        "onPageFinished",
        text
    )

    class CreateOptionsMenuMessage(menu: Menu?) : CordovaMessage<Menu?>(
        "onCreateOptionsMenu",
        menu
    )

    class PrepareOptionsMenuMessage(menu: Menu?) : CordovaMessage<Menu?>(
        "onPrepareOptionsMenu",
        menu
    )

    class OptionsItemSelectedMessage(item: MenuItem?) : CordovaMessage<MenuItem?>(
        "onOptionsItemSelected",
        item
    )

    class ReceivedErrorMessage(json: JSONObject?) : CordovaMessage<JSONObject?>(
        "onReceivedError",
        json
    )

    class TelephoneMessage(text: String?) : CordovaMessage<String?>(
        "telephone",
        text
    )

    class SpinnerMessage(text: String?) : CordovaMessage<String?>("spinner", text)
    /**
     * A single shared instance, since an exit event carries no data.
     */
    object ExitMessage : CordovaMessage<Unit>("exit", Unit)
    /**
     * Covers any event name without its own subclass, null included, keeping the payload
     * untouched.
     */
    class GenericMessage(eventName: String?, data: Any?) : CordovaMessage<Any?>(eventName, data)

    companion object Factory {
        /**
         * Payloads are cast with as?, so a wrong type gives null data instead of an exception:
         * "spinner" with an Integer payload becomes a SpinnerMessage whose data is null. For
         * "exit", the payload is discarded.
         */
        fun create(eventName: String?, data: Any?): CordovaMessage<Any?> {
            return when (eventName) {
                "spinner" -> SpinnerMessage(data as? String)
                "onCreateOptionsMenu" -> CreateOptionsMenuMessage(data as? Menu)
                "onPrepareOptionsMenu" -> PrepareOptionsMenuMessage(data as? Menu)
                "onOptionsItemSelected" -> OptionsItemSelectedMessage(data as? MenuItem)
                "onPageStarted" -> PageStartedMessage(data as? String)
                "onPageFinished" -> PageFinishedMessage(data as? String)
                "onReceivedError" -> ReceivedErrorMessage(data as? JSONObject)
                "exit" -> ExitMessage
                "telephone" -> TelephoneMessage(data as? String)
                else -> GenericMessage(eventName, data)
            }
        }
    }
}
