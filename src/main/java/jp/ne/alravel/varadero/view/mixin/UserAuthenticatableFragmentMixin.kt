/*
 * Gives each fragment a random identifier that survives saved-state restoration, and after a
 * restore announces the fragment on a shared subject. The id is written in onSaveInstanceState and
 * read back in onCreate, which also marks the restore. onResume then publishes the identifier
 * paired with the fragment once.
 */
package jp.ne.alravel.varadero.view.mixin

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import simplex.laguna.ui.mixin.BaseFragmentMixin

class UserAuthenticatableFragmentMixin(fragment: Fragment) : BaseFragmentMixin(fragment) {
    companion object {
        /**
         * The companion subject is shared by every instance, so its subscribers receive each
         * restored fragment.
         */
        val subject: PublishSubject<Pair<String, Fragment>> = PublishSubject.create<Pair<String, Fragment>>()
    }

    var restoreIdentifier: String = UUID.randomUUID().toString()
        private set

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The id is saved only while the fragment is still referenced.
        fragmentRef.get()?.let {
            outState.putString("UserAuthenticatableFragmentMixin:restoreIdentifier", restoreIdentifier)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let { state ->
            state.getString("UserAuthenticatableFragmentMixin:restoreIdentifier")
                ?.let {
                    restoreIdentifier = it

                    restoring = true
                }
        }
    }

    private var restoring: Boolean = false

    override fun onResume() {
        super.onResume()

        // After a restore, announce the fragment under its previous identifier once
        if (restoring) {
            fragmentRef.get()?.let {
                subject.onNext(restoreIdentifier to it)
            }
            restoring = false
        }
    }
}
