package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import simplex.laguna.core.rx.not
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.rx.yogaVisibility
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.ButtonStyle
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.onExclusiveClick

/** The arrow at the end of a tappable row (see [lgFormChevronRightIcon]). */
fun ViewManager.footerArrow(): TextView = lgFormChevronRightIcon()

fun ViewManager.footerArrowWith(init: TextView.() -> Unit): TextView = lgFormChevronRightIcon(init)

/** Shows the price status arrow (up, down or none) of a price. */
typealias PriceChangeView = PriceChangeTextView

/**
 * The ads banner pinned to the bottom of this layout, shown only while logged out: the mask image
 * [maskRes] at [screenWidth], the two message lines and a button titled [buttonRes]. Tapping the
 * banner runs [onClickBanner], the button [onClickButton]. Disposing the result ends the binding to
 * [isLoggedIn].
 */
fun ViewManager.layoutBottomBanner(
    isLoggedIn: Observable<Boolean>,
    screenWidth: Int,
    @DrawableRes maskRes: Int,
    message1: String,
    message2: String,
    @StringRes buttonRes: Int,
    onClickBanner: () -> Unit,
    onClickButton: () -> Unit
): Disposable {
    val banner = YogaLayout(ViewBuilder.getContext(this))
    banner.mergeStyle(StyleRule { context -> AdsBannerStyle(this, context) })
    banner.onExclusiveClick { onClickBanner() }

    if (maskRes != 0) {
        val mask = AppCompatImageView(banner.context)
        mask.setImageResource(maskRes)
        mask.scaleType = ImageView.ScaleType.FIT_XY
        mask.adjustViewBounds = true
        mask.maxWidth = screenWidth
        ViewBuilder.addView(banner, mask)
    }

    for (message in listOf(message1, message2)) {
        val label = AppCompatTextView(banner.context)
        label.mergeStyle(styleOfAll(LabelStyle.default, LabelStyle.size5, StyleRule { context -> AdsBannerTextStyle(this, context) }))
        label.text = message
        ViewBuilder.addView(banner, label)
    }

    val frame = YogaLayout(banner.context)
    frame.mergeStyle(StyleRule { context -> AdsBannerFrameStyle(this, context) })
    val button = AppCompatButton(frame.context)
    button.mergeStyle(ButtonStyle.defaultStyle)
    button.setText(buttonRes)
    button.onExclusiveClick { onClickButton() }
    ViewBuilder.addView(frame, button)
    ViewBuilder.addView(banner, frame)

    ViewBuilder.addView(this, banner)
    return isLoggedIn.not().subscribe(banner.yogaVisibility())
}
