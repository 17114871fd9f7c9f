/*
 * When its fragment's view is created, reads the map stored under "lgRouterParam" in the
 * fragment's arguments. If that map holds a String under "modalEventAware:callbackId", the mixin
 * publishes that id, paired with the fragment, on the router's callbackSubject. resultDeferred
 * starts uncompleted.
 */
package simplex.laguna.ui.router

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred
import simplex.laguna.ui.mixin.BaseFragmentMixin

class ModalEventMixin(fragment: Fragment) : BaseFragmentMixin(fragment) {
    val resultDeferred: CompletableDeferred<Any?> = CompletableDeferred()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentRef.get()?.let { fragment ->
            fragment.arguments?.let { arguments ->
                arguments.getSerializable("lgRouterParam")?.let { param ->
                    (param as? Map<String, Any?>)?.get("modalEventAware:callbackId")
                        ?.takeIf { it is String }
                        ?.let {
                            // A PublishSubject does not replay, so only observers subscribed
                            // before this view is created receive the pair.
                            fragment.getRouter()?.callbackSubject?.onNext(it as String to fragment)
                        }
                }
            }
        }
    }
}
