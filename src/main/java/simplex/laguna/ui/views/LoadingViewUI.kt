/*
 * Shows a full-cover loading overlay whose spinner appears only after a delay. createView pins the
 * owner to every edge of its parent and fills it with a container that swallows touches. Inside
 * it, layoutProgressView nests a centered progress bar and stores both the bar and its wrapper for
 * later updates. startProgress schedules one delayed job on the main scope, while stopProgress
 * cancels that job and applies the state at once. Both end in updateProgress, which reads
 * progressVisible to toggle the bar and to fade the wrapper's background between the transparent
 * and background colours.
 */
package simplex.laguna.ui.views

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ProgressBar
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaEdge
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import simplex.laguna.core.coroutine.launchInMainScope
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.common.BaseLGView
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.yogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.ViewProvider

/** Provides consistent user experience for indicating data loading operation */
open class LoadingViewUI : ViewProvider<BaseLGView> {
    /**
     * Assigned in createView and read only inside the progressContainer block, which stays null
     * until then.
     */
    lateinit var context: Context
    private var progressContainer: ViewGroup? = null
    private var progressBar: ProgressBar? = null
    var progressJob: Job? = null
    /**
     * Written only by the non-animated branches; it sets where the next fade starts, and when
     * unset the fade starts from the transparent colour.
     */
    private var currentColor: Int? = null

    var backgroundColorOverride: Int? = null
    var transparentColorOverride: Int? = null

    /**
     * Fade length in milliseconds; zero or less switches the background at once.
     */
    var animationDuration = 100L
    private var colorAnimator : ValueAnimator? = null

    val progressVisible = booleanSubject(false)
    /**
     * Milliseconds that startProgress waits before applying progressVisible.
     */
    var showDelay = 200L

    override fun createView(ui: UiHost<out BaseLGView>): View {
        // Initialize properties
        context = ui.context

        // Let the owner cover its whole parent
        val owner = ui.owner
        owner.yogaNode.setPositionType(YogaPositionType.ABSOLUTE)
        owner.yogaNode.setPosition(YogaEdge.ALL, 0f)

        // Create root container
        val container = YogaLayout(ViewBuilder.getContext(ui))
        container.yogaNode.flattenAllowed = true
        container.applyStyle(null)
        container.setFlexBasis()
        container.layoutProgressView()

        // Consume all touches so they do not reach the views below
        container.setOnTouchListener { _, _ -> true }

        ViewBuilder.addView(ui, container)

        return container
    }

    protected open fun ViewManager.layoutProgressView() {
        val root = YogaLayout(ViewBuilder.getContext(this))
        root.yogaNode.flattenAllowed = true
        root.applyStyle(null)
        root.setFlexBasis()
        root.yogaNode.setAlignItems(YogaAlign.CENTER)
        root.yogaNode.setJustifyContent(YogaJustify.CENTER)

        val bar = ProgressBar(ViewBuilder.getContext(root))
        bar.yogaNode.flattenAllowed = true
        bar.applyStyle(null)
        ViewBuilder.addView(root, bar)
        progressBar = bar

        ViewBuilder.addView(this, root)
        progressContainer = root
    }

    open fun startProgress() {
        // A pending job means a start is already scheduled, so repeated calls do not queue further
        // delays.
        if (progressJob != null) {
            return
        }
        progressJob = launchInMainScope(catchErrors = true) {
            delay(showDelay)
            updateProgress()
            // Cleared after running so that the next startProgress call can schedule again.
            progressJob = null
        }
    }

    open fun stopProgress() {
        progressJob?.apply {
            if (isActive) {
                cancel()
            }
        }

        // Cleared even when the job had already finished, then the current visibility is applied
        // with no delay.
        progressJob = null
        updateProgress()
    }

    protected fun updateProgress() {
        // Neither start nor stop changes progressVisible; they only decide when its current value
        // is applied.
        val showProgress = progressVisible.someValue()
        progressBar?.visibility = if (showProgress) View.VISIBLE else View.GONE

        // Handle container background
        progressContainer?.let { container ->
            val bgColor = backgroundColorOverride ?: context.getColorFromTheme(R.attr.lg_color_loading_view_background)
            // Each override, when set, replaces the matching theme attribute.
            val transparentColor = transparentColorOverride ?: context.getColorFromTheme(R.attr.lg_color_loading_view_background_transparent)

            // A running fade is stopped first so that two animators never write the background at
            // the same time.
            colorAnimator?.cancel()

            if (showProgress) {
                if (animationDuration > 0) {
                    val evaluator = ArgbEvaluator()
                    val startColor = currentColor ?: transparentColor
                    val endColor = bgColor

                    // 使用 ValueAnimator 实现颜色动画
                    colorAnimator = ValueAnimator.ofFloat(1f).apply {
                        duration = animationDuration
                        addUpdateListener {
                            val fraction = it.animatedValue as Float
                            // At a fraction of 0.5 the background sits halfway between startColor
                            // and endColor; at 1 it equals bgColor.
                            val evaluatedColor = evaluator.evaluate(fraction, startColor, endColor) as Int
                            container.setBackgroundColor(evaluatedColor)
                        }
                        start()
                    }
                } else {
                    container.setBackgroundColor(bgColor)
                    currentColor = bgColor
                }
            } else {
                // Hiding switches straight to the transparent colour with no fade.
                container.setBackgroundColor(transparentColor)
                currentColor = transparentColor
            }
        }
    }
}
