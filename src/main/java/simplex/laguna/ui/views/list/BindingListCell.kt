/*
 * Base list cell that receives its model through onItemSelected into an optional subject and
 * exposes it as a stream. initContentView must run once after construction: it asks the subclass
 * for its content view, lets it grow to fill the cell, and adds it. bindOnAttached ties subclass
 * bindings to both the current model and the view's attach state. It keeps one live binding per
 * call in the cell's disposable bag.
 */
package simplex.laguna.ui.views.list

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.jakewharton.rxbinding2.view.ViewAttachAttachedEvent
import com.jakewharton.rxbinding2.view.attachEvents
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.optionalSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.rx.unwrap
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder

abstract class BindingListCell<T: DiffableItem>(context: Context) : FrameLayout(context), ItemSelectListener, DisposeBagHolder {

    /* Disposables */
    override val disposable= CompositeDisposable()

    /* Container */
    private val vmSubject = optionalSubject<T>()

    /**
     * Raw optional subject, which includes empty values.
     */
    val vmContainer get() = vmSubject

    /* Model container */
    val vm = vmSubject.unwrap()

    /**
     * Callback to set view model
     */
    override fun onItemSelected(viewModel: DiffableItem) {
        // The cast is unchecked under erasure, so a model of another type fails only where a T is
        // used.
        @Suppress("UNCHECKED_CAST")
        vmSubject.onNext(RxOptional(viewModel as T))
    }

    abstract fun createContentView(host: UiHost<out View>): View
    open fun onContentViewCreated(view: View) {}

    open fun attachParent(parent: DisposeBagHolder) {
       addToParent(parent)
    }

    fun initContentView() {
        val context = ViewBuilder.getContext(this)
        val contentView = createContentView(UiHost.createFor(context, this))
        contentView.getYogaNode().flattenAllowed = true
        contentView.mergeStyle(null)
        // Zero height with flex grow 1 lets the content take the cell's remaining height.
        contentView.mergeStyleWith { height = 0; flexGrow = 1f }

        ViewBuilder.addView(this, contentView)
        // The hook runs after the view has been added.
        onContentViewCreated(contentView)
    }

    protected fun reemitVm() {
        // Pushes the current value again so subscribers such as bindOnAttached bind again.
        vmSubject.onNext(vmSubject.someValue())
    }

    /**
     * Binds the current view model while the view is attached, disposing the previous binding on every change
     */
    fun View.bindOnAttached(bindFunc: (T) ->  Disposable) {
        // Holds the binding for the latest model and attach state of this call.
        var attachedDisposable: Disposable? = null
        val compositeDisposable = disposable
        Observables.combineLatest(vmSubject, attachEvents()).subscribe { (model, event) ->
            attachedDisposable?.let {
                compositeDisposable.remove(it)
                it.dispose()
            }
            val value = model.value
            // A binding is made only while attached with a model present; otherwise nothing stays
            // bound.
            attachedDisposable = if(event is ViewAttachAttachedEvent && value != null) {
                bindFunc(value)
            } else null
            attachedDisposable?.addTo(compositeDisposable)
        }.addTo(compositeDisposable)
    }

}
