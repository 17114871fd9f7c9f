package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.facebook.yoga.YogaAlign
import com.facebook.yoga.YogaJustify
import jp.co.matsui.stockapp.R
import jp.ne.alravel.varadero.enums.AppThemeColorType
import jp.ne.alravel.varadero.extensions.showHelpDialog
import jp.ne.alravel.varadero.models.ApplicationProperty
import jp.ne.alravel.varadero.models.getAppThemeColor
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.router.getRouter
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.setStyle
import simplex.laguna.ui.util.DimensionUtils
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.utils.exclusiveOnClick
import simplex.laguna.ui.views.ImageResourceModel
import simplex.laguna.ui.views.ImageViewContainer
import simplex.laguna.ui.views.MaskedFrameLayout

/**
 * Same as [lgFormValueRow] with a help icon after the title. Tapping it shows the help dialog
 * with [dialogTitleRes] and [dialogMessageRes] through the fragment's router.
 */
fun ViewManager.lgFormHelpValueRow(
        title: String,
        showDivider: Boolean = true,
        titleLabelStyle: StyleRule? = null,
        fragment: Fragment,
        @StringRes dialogTitleRes: Int,
        @StringRes dialogMessageRes: Int,
        containerBlock: YogaLayout.() -> Unit = {},
        init: TextView.() -> Unit) {
    val row = formValueRowContainer(title, showDivider, titleLabelStyle)
    val helpIcon = MaskedFrameLayout(ViewBuilder.contextOf(row))
    helpIcon.getYogaNode().flattenAllowed = true
    helpIcon.setStyle(null)
    helpIcon.mergeStyle { context ->
        width(DimensionUtils.dpToPx(context, 30))
        height(DimensionUtils.dpToPx(context, 30))
        alignItems(YogaAlign.CENTER)
        justifyContent(YogaJustify.CENTER)
        marginLeft(DimensionUtils.dpToPx(context, 4))
    }
    val helpImage = ImageViewContainer(ViewBuilder.contextOf(helpIcon), ImageResourceModel(),
            ImageView.ScaleType.FIT_CENTER)
    helpImage.getYogaNode().flattenAllowed = true
    helpImage.setStyle(null)
    helpImage.mergeStyle { context ->
        width(DimensionUtils.dpToPx(context, 16))
        height(DimensionUtils.dpToPx(context, 16))
    }
    val helpImageRes = when (ApplicationProperty.getAppThemeColor()) {
        AppThemeColorType.LIGHT -> R.drawable.ic_help_light
        AppThemeColorType.DARK -> R.drawable.ic_help_dark
    }
    helpImage.vm.imageResource.onNextOptional(helpImageRes)
    ViewBuilder.addView(helpIcon, helpImage)
    // The texts are read at tap time; nothing happens while the fragment is detached or has no router.
    helpIcon.exclusiveOnClick {
        val context = fragment.context ?: return@exclusiveOnClick
        fragment.getRouter()?.showHelpDialog(context.getString(dialogTitleRes),
                context.getString(dialogMessageRes))
    }
    ViewBuilder.addView(row, helpIcon)
    addFormValueColumn(row, init)
    containerBlock(row)
    ViewBuilder.addView(this, row)
}
