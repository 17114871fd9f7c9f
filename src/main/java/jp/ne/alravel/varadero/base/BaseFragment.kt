/*
 * Base screen for the app's fragments: it wires shared behaviour in through mixins and exposes
 * their streams to subclasses. onLoadState installs every mixin before any subclass code can use
 * them, and later installs reuse earlier ones, so the rx lifecycle mixin is passed to the modal
 * and dialog mixins. The visibility, API-state and disposable accessors only forward to those
 * mixins or to LGFragment. Subclasses read them after onLoadState has run.
 */
package jp.ne.alravel.varadero.base

import android.os.Bundle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import jp.ne.alravel.varadero.view.mixin.DialogMixin
import jp.ne.alravel.varadero.view.mixin.DialogMixinHolder
import jp.ne.alravel.varadero.view.mixin.MixinInfoProvider
import jp.ne.alravel.varadero.view.mixin.ModalFragmentHolder
import jp.ne.alravel.varadero.view.mixin.ModalFragmentMixin
import jp.ne.alravel.varadero.view.mixin.OrderStateOwner
import jp.ne.alravel.varadero.view.mixin.StockDetailMixin
import jp.ne.alravel.varadero.view.mixin.TrackingScreenMixin
import jp.ne.alravel.varadero.view.mixin.UserAuthenticatableFragmentMixin
import jp.ne.alravel.varadero.view.mixin.useDialogMixin
import jp.ne.alravel.varadero.view.mixin.useIntentSchemeMixin
import jp.ne.alravel.varadero.view.mixin.useModalFragmentMixin
import jp.ne.alravel.varadero.view.mixin.useUserAuthenticatableFragmentMixin
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import simplex.laguna.application.mixin.APIMixin
import simplex.laguna.application.mixin.ApiMixinHost
import simplex.laguna.application.mixin.useAPIMixin
import simplex.laguna.ui.common.LGFragment
import simplex.laguna.ui.mixin.FitLayoutController
import simplex.laguna.ui.mixin.FitLayoutMixin
import simplex.laguna.ui.mixin.FragmentBoundIdMixin
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.mixin.RxLifecycleMixin
import simplex.laguna.ui.mixin.useFragmentBoundIdMixin
import simplex.laguna.ui.mixin.useRxLifecycleMixin
import simplex.laguna.ui.router.router
import simplex.laguna.util.api.ApiState

/**
 * Reading any lateinit mixin field before it is assigned throws
 * UninitializedPropertyAccessException.
 */
abstract class BaseFragment : LGFragment(), RxLifecycleHost, KodeinAware,
    ApiMixinHost, FitLayoutMixin, ModalFragmentHolder,
    DialogMixinHolder, OrderStateOwner, MixinInfoProvider {
    override lateinit var rxLifecycleMixin: RxLifecycleMixin
    override lateinit var apiMixin: APIMixin
    lateinit var fragmentBoundIdMixin: FragmentBoundIdMixin
    /**
     * Fit layout has no field of its own and reads and writes fragmentBoundIdMixin.
     */
    override fun getFitLayout(): FitLayoutController = fragmentBoundIdMixin
    /**
     * The cast throws ClassCastException for any FitLayoutController that is not a
     * FragmentBoundIdMixin.
     */
    override fun setFitLayout(value: FitLayoutController) { fragmentBoundIdMixin = value as FragmentBoundIdMixin }
    override lateinit var modalFragmentMixin: ModalFragmentMixin
    override lateinit var dialogMixin: DialogMixin
    override lateinit var intentSchemeMixin: StockDetailMixin
    override lateinit var userAuthenticatableFragmentMixin: UserAuthenticatableFragmentMixin

    /**
     * Stays null until label is set.
     */
    private var fragmentKey: String? = null

    override var label: String?
        get() = fragmentKey
        set(value) { fragmentKey = value }

    /**
     * 最初の TrackingScreenMixin のスクリーン名. 無い場合は空文字
     */
    override val message: String
        get() = mixins.filterIsInstance<TrackingScreenMixin>().firstOrNull()?.screenName ?: ""

    /**
     * Lazily resolved from the nearest enclosing Kodein container through the Kodein Android
     * closestKodein delegate.
     */
    override val kodein: Kodein by closestKodein()

    /**
     * super runs first so the base state is loaded before the mixins are installed.
     */
    override fun onLoadState(bundle: Bundle?) {
        super.onLoadState(bundle)
        useRxLifecycleMixin()
        useAPIMixin()
        useFragmentBoundIdMixin()
        // rxLifecycleMixin is passed in here and on the next line, so useRxLifecycleMixin must
        // stay above both calls.
        useModalFragmentMixin(rxLifecycleMixin, router)
        useDialogMixin(rxLifecycleMixin)
        // activity is null while the fragment is detached, and null is then passed through as the
        // fragment manager.
        useIntentSchemeMixin(activity?.supportFragmentManager)
        useUserAuthenticatableFragmentMixin()
    }

    /**
     * The bag for bindings that end with the view: the same container as destroyViewDisposables.
     */
    val viewDisposables: CompositeDisposable
        get() = destroyViewDisposables

    /**
     * The bag for bindings that end with the fragment: the same container as destroyDisposables.
     */
    val disposeBag: CompositeDisposable
        get() = destroyDisposables

    /**
     * 画面の状態を取得する.
     * */
    fun observeStatus(): Observable<Boolean> = rxLifecycleMixin.visibilitySubject

    /** Emits false when the screen stops being shown; fields bound to it hide the keyboard then. */
    fun keyboardDismissTrigger(): Observable<Boolean> = observeStatus()

    /**
     * Looks up the request-state stream for key in the API mixin's task manager. This needs
     * apiMixin, so it is valid only after onLoadState.
     */
    fun observeApiResult(key: String): Observable<ApiState> {
        return apiMixin.taskManager.requestStateObservable(key)
    }
}
