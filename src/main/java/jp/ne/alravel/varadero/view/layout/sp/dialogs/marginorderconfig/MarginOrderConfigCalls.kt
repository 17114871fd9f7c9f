package jp.ne.alravel.varadero.view.layout.sp.dialogs.marginorderconfig

import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.models.ApplicationProperty
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.ui.rx.DisposeBagHolder
import simplex.laguna.ui.views.ImageResourceModel
import io.reactivex.subjects.BehaviorSubject

// Names the margin order config screen calls, under the names it calls them, for members the
// framework and data layer hold under other names.

/** Stores the trade PIN in the saved settings; null removes it. */
internal fun ApplicationProperty.Companion.saveTradePin(pin: String?) {
    ApplicationProperty.tradePin = pin
}

/** The host's default loading state (true while an API task with loading runs). */
internal fun ApiMixinHost.loadingVisible(): Observable<Boolean> = loadingObservable()

/** The image resource the container shows. */
internal val ImageResourceModel.imageSubject: BehaviorSubject<RxOptional<Int>> get() = imageResource
