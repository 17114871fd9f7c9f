/*
 * Ties RxJava subscriptions and saved subject state to the fragment lifecycle. Subscriptions added
 * to pauseDisposables end at each pause, those in destroyViewDisposables when the view is
 * destroyed, and those in destroyDisposables on destroy. The first two groups are then replaced
 * with fresh ones so they can be reused. visibilitySubject emits true on resume and false on
 * pause. Registered view models have their subject state saved with the instance state and
 * restored in onViewCreated.
 */
package simplex.laguna.ui.mixin

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.SubjectStateSaver
import simplex.laguna.core.rx.booleanSubject

class RxLifecycleMixin(fragment: Fragment) : BaseFragmentMixin(fragment) {

    var pauseDisposables: CompositeDisposable = CompositeDisposable()
        private set

    var destroyDisposables: CompositeDisposable = CompositeDisposable()
        private set

    var destroyViewDisposables: CompositeDisposable = CompositeDisposable()
        private set

    private val rxState = SubjectStateSaver()

    /**
     * As a BehaviorSubject it replays the latest visibility to each new subscriber.
     */
    val visibilitySubject: BehaviorSubject<Boolean> = booleanSubject(false)

    override fun onDestroyView() {
        super.onDestroyView()
        // A disposed CompositeDisposable disposes anything added later, so a new group is created
        // for the next view.
        destroyViewDisposables.dispose()
        destroyViewDisposables = CompositeDisposable()
    }

    override fun onResume() {
        super.onResume()
        visibilitySubject.onNext(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The state is stored only when the saver returns a bundle.
        rxState.saveState()?.let {
            outState.putBundle(KEY_RX_STATE, it)
        }
    }

    override fun onPause() {
        super.onPause()
        pauseDisposables.dispose()
        pauseDisposables = CompositeDisposable()
        visibilitySubject.onNext(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This group is left disposed, so anything added to it afterwards is disposed at once.
        destroyDisposables.dispose()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // restoreState receives null when no rx state was saved.
        rxState.restoreState(bundle?.getBundle(KEY_RX_STATE))
    }

    fun registerRxStateViewModel(viewModel: Any, customTag: String?) {
        rxState.bindViewModel(viewModel, customTag)
    }

    companion object {
        private const val KEY_RX_STATE = "rxState"
    }
}
