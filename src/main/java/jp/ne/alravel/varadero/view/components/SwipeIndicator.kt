/*
 * Adds two absolutely positioned Yoga containers to this ViewManager, one pinned to the left edge
 * and one to the right, each filling the full height and vertically centring an arrow image. The
 * swipe events drive each arrow through bindLeftIndicator and bindRightIndicator. Both bindings
 * are collected in one CompositeDisposable, which is returned, so the caller must dispose it to
 * stop both.
 */
package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.ImageView
import com.facebook.yoga.YogaJustify
import com.facebook.yoga.YogaPositionType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.extensions.ViewPagerEvent
import jp.ne.alravel.varadero.extensions.bindLeftIndicator
import jp.ne.alravel.varadero.extensions.bindRightIndicator
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer

fun ViewManager.layoutSwipeIndicator(swipeEvent: PublishSubject<ViewPagerEvent>): Disposable {
    // Collects the two indicator bindings so that one dispose call ends both.
    val disposables = CompositeDisposable()

    YogaLayout(ViewBuilder.getContext(this)).apply {
        getYogaNode(this).flattenAllowed = true
        mergeStyle(null)
        mergeStyleWith {
            // Absolute positioning with left, top and bottom set to 0 overlays the container on
            // the parent's left edge without affecting the layout of its siblings.
            position = YogaPositionType.ABSOLUTE
            left = 0
            top = 0
            bottom = 0
            justifyContent = YogaJustify.CENTER
        }

        val model = ImageResourceModel()
        val imageView = ImageViewContainer(ViewBuilder.getContext(this), model, ImageView.ScaleType.FIT_CENTER)
        getYogaNode(imageView).flattenAllowed = true
        imageView.mergeStyle(null)
        // The image resource is set before the swipe binding, so the arrow has its drawable from
        // the start.
        imageView.vm.imageResource.onNextOptional(R.drawable.ic_left)
        // The binding's disposable is owned by the returned composite rather than by the view.
        swipeEvent.bindLeftIndicator(imageView).addTo(disposables)
        ViewBuilder.addView(this, imageView)
    }.also { ViewBuilder.addView(this, it) }

    YogaLayout(ViewBuilder.getContext(this)).apply {
        getYogaNode(this).flattenAllowed = true
        mergeStyle(null)
        mergeStyleWith {
            position = YogaPositionType.ABSOLUTE
            // This mirrors the left container, pinned to the right edge instead.
            right = 0
            top = 0
            bottom = 0
            justifyContent = YogaJustify.CENTER
        }

        val model = ImageResourceModel()
        val imageView = ImageViewContainer(ViewBuilder.getContext(this), model, ImageView.ScaleType.FIT_CENTER)
        getYogaNode(imageView).flattenAllowed = true
        imageView.mergeStyle(null)
        imageView.vm.imageResource.onNextOptional(R.drawable.ic_right)
        swipeEvent.bindRightIndicator(imageView).addTo(disposables)
        ViewBuilder.addView(this, imageView)
    }.also { ViewBuilder.addView(this, it) }

    return disposables
}
