/*
 * A view whose visibility follows the UI's progressVisible subject: true shows the view and starts
 * the progress, and false hides it and stops the progress.
 */
package simplex.laguna.ui.views

import android.content.Context
import android.view.View
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import simplex.laguna.ui.common.UiHostView
import simplex.laguna.ui.rx.DisposeBag
import simplex.laguna.ui.rx.DisposeBagFactory

open class LoadingView(context: Context, ui: LoadingViewUI) : UiHostView<LoadingViewUI>(context, ui) {
    val disposable = DisposeBagFactory.createBagFor(this)

    val loadingVisible: BehaviorSubject<Boolean> get() = ui.progressVisible

    init {
        // The subscription holds the view only weakly, so it never keeps a released view alive.
        // Events that arrive after the view is collected are dropped.
        val weakSelf = WeakReference(this)
        ui.progressVisible
            .subscribe {
                weakSelf.get()?.run {
                    if (it) showView()
                    else hideView()
                }
            }
            .addTo(disposable)
    }

    protected open fun showView() {
        visibility = View.VISIBLE
        ui.startProgress()
    }

    protected open fun hideView() {
        // INVISIBLE keeps the view's space in the layout, so hiding it does not move its
        // neighbours.
        visibility = View.INVISIBLE
        ui.stopProgress()
    }
}
