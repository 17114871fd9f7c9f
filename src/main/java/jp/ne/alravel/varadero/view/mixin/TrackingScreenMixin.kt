/*
 * Logs a screen view each time the fragment becomes active, taking the tracking utility from the
 * given Kodein container.
 */
package jp.ne.alravel.varadero.view.mixin

import androidx.fragment.app.Fragment
import jp.ne.alravel.varadero.utils.TrackingUtil
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.BaseFragmentMixin

class TrackingScreenMixin(fragment: Fragment, override val kodein: Kodein, val screenName: String?) :
    BaseFragmentMixin(fragment), KodeinAware {

    private val trackingUtil: TrackingUtil by instance()

    override fun onActive() {
        super.onActive()
        fragmentRef.get()?.let { f ->
            val title = screenName ?: (f as LGFragment).title2
            if (title != null) {
                val cScreenClass = f::class.java.simpleName
                trackingUtil.logScreenView(title, cScreenClass)
            }
        }
    }
}
