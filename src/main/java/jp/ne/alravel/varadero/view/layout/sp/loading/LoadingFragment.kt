/*
 * Shows the loading screen, starts app initialization, and then chooses where to go once it
 * finishes. createView builds the logo, spinner, status label and progress bar, and onStart binds
 * the label and bar to initializeStateHolder's progress streams. A combined stream of initialize
 * state and session type decides the next step: run doInitialize, start startup authentication, or
 * route onward. doInitialize keeps at most one initialization job in initializeJob, and
 * runningAuthentication keeps authentication from being started again while it runs.
 */
package jp.ne.alravel.varadero.view.layout.sp.loading

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import jp.co.matsui.stockapp.R

import jp.ne.alravel.varadero.app.AppLifecycleManager
import jp.ne.alravel.varadero.base.BaseFragment
import jp.ne.alravel.varadero.dao.http.LoginSessionHolder
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.errors.InitializeExceptionHandler
import jp.ne.alravel.varadero.extensions.routePath
import jp.ne.alravel.varadero.initialize.ProjectInitializeContext
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.Session
import jp.ne.alravel.varadero.view.mixin.ErrorHandlerProvider
import jp.ne.alravel.varadero.view.mixin.UserAuthenticationMixin
import jp.ne.alravel.varadero.view.mixin.startupAuthentication

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.kodein.di.generic.instance

import simplex.laguna.core.rx.evaluateValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue
import simplex.laguna.core.utils.Logger
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setFlexGrow
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styles.ViewStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dip
import simplex.laguna.ui.views.ColumnView
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.RowContainer
import simplex.laguna.ui.views.addLabel
import simplex.laguna.util.initializer.AppInitializer
import simplex.laguna.util.initializer.InitializeState
import simplex.laguna.util.initializer.InitializeStateHolder

import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType

/**
 * ローディング画面。コンテンツ以外はスプラッシュと同じ状態
 */
class LoadingFragment : BaseFragment(), ErrorHandlerProvider{

    /** ログイン画面でエラー発生時の処理 */
    private val loginErrorHandler: (Exception) -> Boolean = { exception ->
        initializeExceptionHandler.showError(this, exception)
        true
    }

    /**
     * Hands out loginErrorHandler, which passes the exception to
     * initializeExceptionHandler.showError with this fragment and always answers true.
     */
    override fun getErrorHandler(): (Exception) -> Boolean {
        return loginErrorHandler
    }

    // Context
    val applicationContext : Context by instance()

    // イニシャライズ
    private val appInitializer : AppInitializer by instance()

    private val initializeExceptionHandler: InitializeExceptionHandler by instance()

    private val initializeStateHolder: InitializeStateHolder by instance()

    private val loginSessionHolder: LoginSessionHolder by instance()


    /** 進捗プログレスメッセージ */
    private lateinit var progressText: TextView
    /** 進捗プログレスバー */
    private lateinit var progress: ProgressBar

    /**
     * Set when startupAuthentication is launched so later NOT_AUTHENTICATED emissions do not
     * launch it again. Cleared when the state falls back to NOT_INITIALIZE, and carried across
     * recreation through the saved instance state.
     */
    var runningAuthentication: Boolean = false

    /** 初期化の実行job */
    var initializeJob: Deferred<Unit>? = null

    /**
     * Cancels the coroutine job, forgets it so doInitialize will start a new one, and tells
     * appInitializer to cancel its own work too.
     */
    private fun cancelInitialize() {
        initializeJob?.cancel()
        initializeJob = null
        appInitializer.cancel()
    }

    /**
     * Runs initialization under withLoading, with errors shown through initializeExceptionHandler.
     * It does nothing once canInitialize is false, joins a job that is still active, and otherwise
     * starts a new one.
     */
    private fun doInitialize() {
        withLoading(false, false, errorHandler = { e ->
            initializeExceptionHandler.showError(this, e)
            true
        }) {

            // Read once into a local, so the null/active check and the later await both use the
            // same job even if the field changes meanwhile.
            val initializeTask = initializeJob
            if (!initializeStateHolder.canInitialize) {
                // イニシャライズ済みの場合は実行しない。
                return@withLoading
            }
            // イニシャライズタスクが実行中のときはその完了を待つ。(=重複で実行しない)
            if (initializeTask == null || !initializeTask.isActive) {

                val initializeContext =
                        ProjectInitializeContext(
                                applicationContext,
                                initializeStateHolder
                        )

                val job = async<Unit>(Dispatchers.Main) {
                    try {
                        Logger.logVerboseTagged(AppLifecycleManager.TAG, "initialize started.state=${initializeStateHolder.stateSubject.evaluateValue()}")
                        // initialize may return null; the safe call then ends the job at once
                        // without waiting.
                        with(appInitializer) { initialize(initializeContext) }?.await()
                    }
                    finally {
                        // Cleared in finally so a failed or cancelled run does not leave a dead
                        // job that would block the next call.
                        initializeJob = null
                    }
                }
                // Stored before awaiting, so a second call arriving meanwhile sees an active job
                // and awaits it instead of starting another run.
                initializeJob = job
                job.await()
            } else {
                initializeTask.await()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen hands the intent scheme codes on to the next screen itself (see onStart).
        intentSchemeMixin.skipNavigation = true
        // A retained instance keeps initializeJob and runningAuthentication alive across
        // configuration changes; the Bundle value below covers full recreation.
        retainInstance = true
        runningAuthentication = savedInstanceState?.getBoolean("LoadingFragment:runningAuthentication") ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running initialization when the fragment is finally destroyed.
        cancelInitialize()
    }

    override fun onStart() {
        // intent scheme の stockCode, exchangeCode を取得
        var prevStockCode: String? = null
        // Both codes are captured before super.onStart runs and written back just before routing
        // to the initial view. If reading them throws, they stay null.
        var prevExchangeCode: String? = null
        try {
            prevStockCode = ApplicationProperty.intentSchemeStockCode
            prevExchangeCode = ApplicationProperty.intentSchemeExchangeCode
        } catch (e: Exception) {
        }

        super.onStart()

        // initializeStateHolderからInitialize処理の進捗を取得
        // 画面遷移はInitialize処理の結果で遷移先が異なるためinitializeStateHolderから
        // Initialize処理の完了時(initialized)を取得し、Initialize処理後のsessionTypeで処理を分ける。
        initializeStateHolder.progressFraction.subscribe { fraction ->
            Logger.logVerboseTagged("LoadingFragment", "progress:${fraction}")
            // The fraction is scaled to the bar's max of 100 and truncated, for example 0.427
            // becomes 42 and 0.999 becomes 99.
            progress.progress = (fraction*100).toInt()
        }.addTo(pauseDisposables)
        initializeStateHolder.lastResult.subscribe { message ->
            message.value?.let {
                // An empty value leaves the previous message on screen.
                progressText.setText(it)
            }
        }.addTo(pauseDisposables)

        // 1. initialize -> authentication
        // 2. initialize -> 画面遷移
        Observables.combineLatest(initializeStateHolder.stateSubject, loginSessionHolder.sessionType)
                .distinctUntilChanged()
                .subscribe {
                    // combineLatest emits only after both sources have a value, and
                    // distinctUntilChanged drops a pair equal to the previous one, so a repeated
                    // emission does not route or authenticate twice.
                    val state = it.first
                    val type = it.second
                    // False while authentication is already running, so a still-unauthenticated
                    // session does not start it again.
                    val isNotSession = type == Session.SessionType.NOT_AUTHENTICATED && !runningAuthentication
                    val isSession = type == Session.SessionType.USER_AUTHENTICATED
                            || type == Session.SessionType.ANONYMOUS_AUTHENTICATED

                    // Falling back to NOT_INITIALIZE also clears the authentication flag, so
                    // authentication can run again after the new initialization.
                    if((state == InitializeState.NOT_INITIALIZE)) {
                        runningAuthentication = false
                        doInitialize()
                    }
                    else if (state == InitializeState.INITIALIZED
                            && isNotSession){
                        // initialize後、ログイン済みでない場合
                        runningAuthentication = true
                        // The flag is set before this call, so any emission triggered during
                        // authentication is filtered by isNotSession.
                        startupAuthentication(UserAuthenticationMixin.StartupType.APP_INITIALIZE)
                    }
                    else if (state == InitializeState.INITIALIZED
                            && isSession) {
                        // First launch goes to the advertising route. Otherwise the captured
                        // intent scheme codes are put back, the popup flag is enabled, and the
                        // configured initial view is shown.
                        if (ApplicationProperty.isInitialLaunch) {
                            getRouter()?.show("initial_launch_advertising")
                        } else {
                            ApplicationProperty.intentSchemeStockCode = prevStockCode
                            ApplicationProperty.intentSchemeExchangeCode = prevExchangeCode
                            ApplicationProperty.canDisplayRtoasterPopup = true
                            getRouter()?.show(ApplicationProperty.initialShowingView.routePath)
                        }
                    }
                }.addTo(pauseDisposables)

        // Also starts initialization from the current state directly. If the combined subscription
        // already started it, the active-job check in doInitialize makes this call await that job
        // instead.
        if (initializeStateHolder.stateSubject.someValue() == InitializeState.NOT_INITIALIZE) {
            doInitialize()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate under the same key.
        outState.putBoolean("LoadingFragment:runningAuthentication", runningAuthentication)
    }

    /**
     * Assigns progressText and progress, which the onStart subscriptions write to, so this must
     * run before those subscriptions emit. The layout is a full-size root with a growing logo and
     * an absolutely positioned bottom row holding a spinner and the label-and-bar column.
     */
    override fun createView(ui: UiHost<Fragment>): View {
        // テーマの判定
        var logo = R.drawable.loading_logo_light
        try {
            // If reading the theme throws, the light logo set above is kept.
            logo = when (ApplicationProperty.appThemeColor) {
                AppThemeColorType.LIGHT -> R.drawable.loading_logo_light
                AppThemeColorType.DARK -> R.drawable.loading_logo_dark
            }
        } catch (e: Exception) {
        }
        val rule = ViewStyle.fragmentContainer
        val root = FitSizeLayout(ViewBuilder.getContext(ui))
        root.getYogaNode().flattenAllowed = true
        root.mergeStyle(rule)
        root.mergeStyleWith {
            backgroundColorAttr = R.attr.lg_color_launcher_background
        }

        // logo
        val imageModel = ImageResourceModel()
        val scaleType = ImageView.ScaleType.FIT_CENTER
        val imageContainer = ImageViewContainer(ViewBuilder.getContext(root), imageModel, scaleType)
        imageContainer.getYogaNode().flattenAllowed = true
        imageContainer.mergeStyle(null)
        imageContainer.setFlexGrow()
        // The logo is pushed into the container's view model rather than set on an ImageView
        // directly.
        imageContainer.vm.imageResource.onNextOptional(logo)
        ViewBuilder.addView(root, imageContainer)

        // progress
        val row = RowContainer(ViewBuilder.getContext(root))
        row.getYogaNode().flattenAllowed = true
        row.mergeStyle(null)
        row.mergeStyleWith {
            // The row sits 10dip above the bottom edge with 15dip left and 20dip right insets and
            // a fixed 60dip height, overlaying the logo.
            position = YogaPositionType.ABSOLUTE
            bottom = row.context.dip(10)
            right = row.context.dip(20)
            left = row.context.dip(15)
            height = row.context.dip(60)
        }

        val spinnerContainer = YogaLayout(ViewBuilder.getContext(row))
        spinnerContainer.getYogaNode().flattenAllowed = true
        spinnerContainer.mergeStyle(null)
        spinnerContainer.mergeStyleWith {
            // A 50dip square, through aspectRatio 1, centred vertically in the 60dip row.
            width = spinnerContainer.context.dip(50)
            aspectRatio = 1f
            alignSelf = YogaAlign.CENTER
        }
        val spinner = ProgressBar(spinnerContainer.context)
        spinner.getYogaNode().flattenAllowed = true
        spinner.mergeStyle(null)
        ViewBuilder.addView(spinnerContainer, spinner)
        ViewBuilder.addView(row, spinnerContainer)

        val column = ColumnView(ViewBuilder.getContext(row))
        column.getYogaNode().flattenAllowed = true
        column.mergeStyle(null)
        column.mergeStyleWith {
            // Takes the width left after the spinner, and FLEX_END puts the label and bar at its
            // bottom, 20dip above the row's bottom edge.
            flexGrow = 1f
            justifyContent = YogaJustify.FLEX_END
            marginLeft = column.context.dip(15)
            paddingBottom = column.context.dip(20)
        }
        progressText = column.addLabel()
        val bar = ProgressBar(column.context, null, android.R.attr.progressBarStyleHorizontal)
        bar.getYogaNode().flattenAllowed = true
        bar.mergeStyle(null)
        // 標準のプログレスバーより細くする
        bar.scaleY = 0.6f
        // Matches the fraction times 100 written in onStart, so a fraction of 1.0 fills the bar.
        bar.max = 100
        ViewBuilder.addView(column, bar)
        progress = bar
        ViewBuilder.addView(row, column)
        ViewBuilder.addView(root, row)
        // The root is attached to the host here and also returned as the fragment's view.
        ViewBuilder.addView(ui, root)
        return root
    }


}
