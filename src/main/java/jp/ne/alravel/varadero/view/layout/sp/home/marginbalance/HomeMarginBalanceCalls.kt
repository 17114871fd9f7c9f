package jp.ne.alravel.varadero.view.layout.sp.home.marginbalance

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout
import simplex.laguna.core.rx.setNewDisposable

// Names the home margin tab uses for members of the embedded margin balance list.


/** A fresh bag held by [disposable] (see [simplex.laguna.core.rx.setNewDisposable]). */
internal fun setNewDisposable(disposable: io.reactivex.disposables.SerialDisposable): CompositeDisposable =
    disposable.setNewDisposable()

/** See [jp.ne.alravel.varadero.extensions.bindResetEmbedFragmentLayout]. */
internal fun android.view.View.bindResetEmbedFragmentLayout(destroyAction: CompositeDisposable) =
    bindResetEmbedFragmentLayout(onDestroyViewDisposable = destroyAction)
