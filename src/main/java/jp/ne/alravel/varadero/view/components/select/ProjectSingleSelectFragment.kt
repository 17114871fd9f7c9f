package jp.ne.alravel.varadero.view.components.select

import android.os.Bundle
import android.view.View
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.extensions.closeModal
import simplex.laguna.ui.router.ModalEventMixin
import simplex.laguna.ui.router.ModalEventMixinAware
import simplex.laguna.ui.router.useModalEventMixin
import simplex.laguna.ui.views.select.PickerFragment

/**
 * Single-choice sheet shown as a modal (`showPicker(fragment, id, ProjectSingleSelectFragment::class.java)`
 * or presented directly with a `selection` set). A tapped row selects its item and the presenting
 * screen receives [SelectEvent.Selected] through the modal callback id; a tap beside the list closes
 * the sheet without an event.
 */
open class ProjectSingleSelectFragment<T> : PickerFragment<T>(), ModalEventMixinAware {
    override lateinit var modalEventMixin: ModalEventMixin

    sealed class SelectEvent {
        class Selected(val value: Any?, val index: Int) : SelectEvent()
    }

    /**
     * A sheet whose presenter does not keep its view model across recreation closes itself when
     * the fragment comes back from saved state.
     */
    private var shouldCloseOnRestore = false

    fun setShouldCloseOnRestore(close: Boolean) {
        shouldCloseOnRestore = close
    }

    override fun onLoadState(savedInstanceState: Bundle?) {
        super.onLoadState(savedInstanceState)
        useModalEventMixin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter may pass the sheet title as the router parameter "headerTitle".
        ((arguments?.getSerializable("lgRouterParam") as? Map<*, *>)?.get("headerTitle") as? String)?.let {
            selection.subject.onNextOptional(it)
        }
        if (savedInstanceState?.getBoolean(KEY_CLOSE_ON_RESTORE) == true) {
            closeModal()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A row tap updates the selected index with sendEvent = true; that event is handed back.
        val model = selection.viewModel ?: return
        model.selectEventPublisher.subscribe { index ->
            deliverModalEvent(SelectEvent.Selected(model.valueAtIndex(index), index))
        }.addTo(disposables)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CLOSE_ON_RESTORE, shouldCloseOnRestore)
    }

    companion object {
        private const val KEY_CLOSE_ON_RESTORE = "ProjectSingleSelectFragment:closeOnRestore"
    }
}
