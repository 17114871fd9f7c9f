package jp.ne.alravel.varadero.view.layout.sp.common.stockdetail.timelydisclosure

import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.models.News
import jp.ne.alravel.varadero.view.components.newstitle.NewsTitleModel
import jp.ne.alravel.varadero.view.style.VNViewStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.ui.rx.DisposeBagHolder

// Helpers of the timely disclosure page, under the names its code uses.

/** The list rows are inset by the page margin. */
internal val VNViewStyle.dividerInset: Int get() = margin

/** Runs [block] as the task of [loadingTag], with that key's loading indicator. */
internal fun ApiMixinHost.startLoading(loadingTag: String, block: suspend CoroutineScope.() -> Unit): Job =
    withLoading(key = loadingTag, block = block)

