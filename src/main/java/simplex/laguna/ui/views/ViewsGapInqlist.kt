package simplex.laguna.ui.views

import android.content.Context
import android.view.ViewGroup
import android.view.ViewManager
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode

/** The row that holds a list's column headers (a [RowContainer]). */
typealias ListHeaderContainer = RowContainer

/** A box that holds one icon centred in it, such as a help icon's tap area. */
open class IconContainerView(ctx: Context) : YogaLayout(ctx) {
    init {
        yogaNode.flattenAllowed = true
        yogaNode.setJustifyContent(YogaJustify.CENTER)
        yogaNode.setAlignItems(YogaAlign.CENTER)
    }
}

/**
 * Builds this view's children again from each value [source] emits (see [bindDynamicLayout]); the
 * bag handed to [init] ends when the next value rebuilds them.
 */
fun <T> ViewGroup.bindChildren(source: Observable<T>, init: ViewManager.(value: T, disposeBag: CompositeDisposable) -> Unit): CompositeDisposable =
    bindDynamicLayout(source, init)
