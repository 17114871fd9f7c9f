package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.core.rx.toBehaviorSubject
import simplex.laguna.ui.style.StyleRule

/**
 * A form row: the title on the left and a bold value label on the right, filled in by [init]
 * (see [layoutInquiryLabelRow]). When [showDivider] is false the row's bottom border is removed.
 * [containerBlock] gets the row after its content is in place and before it is attached.
 */
fun ViewManager.lgFormValueRow(
        title: String,
        showDivider: Boolean = true,
        titleLabelStyle: StyleRule? = null,
        containerBlock: YogaLayout.() -> Unit = {},
        init: TextView.() -> Unit) =
    layoutInquiryLabelRow(title, titleLabelStyle = titleLabelStyle, isDivide = showDivider,
            containerInitializer = containerBlock, initializer = init)

/**
 * Same as [lgFormValueRow] with a help icon after the title. Tapping it shows the help dialog
 * with [dialogTitleRes] and [dialogMessageRes] through the fragment's router
 * (see [layoutInquiryHelpLabelRow]).
 */
fun ViewManager.lgFormHelpValueRow(
        title: String,
        showDivider: Boolean = true,
        titleLabelStyle: StyleRule? = null,
        fragment: Fragment,
        @StringRes dialogTitleRes: Int,
        @StringRes dialogMessageRes: Int,
        containerBlock: YogaLayout.() -> Unit = {},
        init: TextView.() -> Unit) =
    layoutInquiryHelpLabelRow(title, titleLabelStyle, isDivide = showDivider, fragment = fragment,
            helpTitleRes = dialogTitleRes, helpMessageRes = dialogMessageRes,
            containerInitializer = containerBlock, initializer = init)

/**
 * An order detail row: a form value row whose value label [init] fills in. When [hasBorder] is
 * false the row's bottom border is removed.
 */
fun ViewManager.orderDetailRow(
        title: String,
        hasBorder: Boolean = true,
        init: TextView.() -> Unit) = lgFormValueRow(title, hasBorder, init = init)

/**
 * A form row: the title on the left and content that [init] lays out in the row itself, after the
 * title. When [showDivider] is false the row's bottom border is removed.
 */
fun ViewManager.lgFormCustomRow(
        title: String,
        showDivider: Boolean = true,
        init: YogaLayout.() -> Unit) =
    layoutInquiryRow(title.toBehaviorSubject(), isDivide = showDivider, containerInitializer = init) {}.dispose()
