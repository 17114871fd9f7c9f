/*
 * Extends Cordova's CordovaInterfaceImpl so that every onMessage call is also published to the
 * subject, and reports whether a plugin is awaiting an activity result.
 */
package jp.ne.alravel.varadero.view.components.web

import androidx.appcompat.app.AppCompatActivity
import io.reactivex.subjects.PublishSubject
import org.apache.cordova.CordovaInterfaceImpl

/**
 * Cordova interface that publishes every plugin message to the given subject.
 */

open class FragmentCordovaInterface(
    private val messagePublisher: PublishSubject<CordovaMessage<Any?>>,
    activity: AppCompatActivity
) : CordovaInterfaceImpl(activity) {

    /**
     * Used by the fragment's onPause to keep the web view running while a result is pending.
     */
    fun hasActivityResultCallback() = activityResultCallback != null

    override fun onMessage(id: String?, data: Any?): Any? {
        // Subscribers get the message before Cordova's own handling, whose return value is passed
        // back unchanged.
        messagePublisher.onNext(CordovaMessage.create(id, data))
        return super.onMessage(id, data)
    }
}
