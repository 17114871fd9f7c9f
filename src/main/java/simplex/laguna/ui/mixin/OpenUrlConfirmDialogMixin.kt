/*
 * Opens a URL once the user confirms an alert dialog, keyed by dialog id. onCreate restores the
 * id-to-provider map from saved state and subscribes to DialogManager's subject. For a known id
 * whose dialog is an AlertDialogFragment with a result, it awaits that result in the main scope.
 * Only on OK does it resolve the URL and open it from the fragment's activity, between the before
 * and after callbacks. onSaveInstanceState writes the map back, and onDestroy disposes the
 * subscription.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.common.AlertDialogFragment
import simplex.laguna.ui.common.DialogActionType
import simplex.laguna.ui.dialogs.DialogManager
import simplex.laguna.ui.extensions.openUrl

class OpenUrlConfirmDialogMixin(fragment: Fragment) : BaseFragmentMixin(fragment) {
	fun restoreUrlDictionary(bundle: Bundle) {
		@Suppress("UNCHECKED_CAST")
		val map = bundle.get("urlDictionary") as Map<String, UrlProvider>
		this.urlDictionary.clear()
		this.urlDictionary.putAll(map)
	}
	
	fun saveUrlDictionary(outState: Bundle) {
		outState.putSerializable("urlDictionary", this.urlDictionary)
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		saveUrlDictionary(outState)
	}
	
	override fun onDestroy() {
		super.onDestroy()
		subscription?.dispose()
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		savedInstanceState?.also {
			restoreUrlDictionary(it)
		}
		subscription = DialogManager.subject.subscribe { (dialogId, dialog) ->
			val provider = urlDictionary[dialogId] ?: return@subscribe
			(dialog as? AlertDialogFragment)?.result?.also {
				launchInMainScope {
					@Suppress("UNCHECKED_CAST")
					try {
						(it as Deferred<DialogActionType>).takeIf {
							it.await() == DialogActionType.OK
						} ?: return@launchInMainScope
						val url = urlResolver(provider)
						beforeOpenUrlCallback()
						fragmentRef.get()?.activity?.openUrl(url)
						afterOpenUrlCallback()
					} catch (th: Throwable) {
						// Failures while awaiting, resolving or opening are logged, not
						// propagated.
						Logger.logErrorTagged("OpenUrlConfirmDialog", "Error in co-routine scope:", th)
					}
				}
			}
		}
	}
	
	private val urlDictionary = HashMap<String, UrlProvider>()
	
	private var subscription: Disposable? = null
	
	var beforeOpenUrlCallback: suspend CoroutineScope.() -> Unit = {}
	
	var afterOpenUrlCallback: suspend CoroutineScope.() -> Unit = {}
	
	/**
	 * The default uses the provider's url as is.
	 */
	var urlResolver: suspend CoroutineScope.(urlProvider: UrlProvider) -> String = { urlProvider ->
		urlProvider.url
	}
}
