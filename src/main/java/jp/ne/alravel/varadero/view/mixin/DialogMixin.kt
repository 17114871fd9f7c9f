/*
 * Lets a fragment react to the results of dialogs created through DialogManager. On create it
 * subscribes to DialogManager.dialogCreated, and for each dialog that provides a result it waits
 * on the main scope and passes that result to the callback stored in actionCallbacks under the
 * dialog's key. The subscription is disposed through destroyDisposables.
 */
package jp.ne.alravel.varadero.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.common.DialogResultProvider
import simplex.laguna.ui.mixin.BaseFragmentMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin

class DialogMixin(
        fragment: Fragment,
        override var rxLifecycleMixin: RxLifecycleMixin
) : BaseFragmentMixin(fragment), RxLifecycleHost {

    /**
     * The lookup happens when the coroutine starts, before the result is awaited, so a callback
     * must already be registered under the dialog's key by then or the result is ignored.
     */
    val actionCallbacks = mutableMapOf<String, (DialogActionType)->Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DialogManager.dialogCreated
                .subscribe {
                    val fragment = it.second
                    // Dialogs that are not DialogResultProvider, or whose result is null, are
                    // skipped.
                    if (fragment !is DialogResultProvider) {
                        return@subscribe
                    }
                    val resultPromise = fragment.result ?: return@subscribe
                    launchInMainScope {
                        val cb = actionCallbacks[it.first] ?: return@launchInMainScope
                        cb(resultPromise.await())
                    }
                }
                .addTo(destroyDisposables)
    }

}
