package simplex.laguna.ui.views

import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Rebuilds the children from each value of [source] (see [bindDynamicLayout]). */
fun <T> ViewGroup.lifted(source: Observable<T>, init: ViewManager.(T, CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source, init)

/** A label showing the string [textRes] (see [lgLabel]). */
fun ViewManager.addViewText(@StringRes textRes: Int): TextView = lgLabel(textRes)
