/*
 * Shows a loading indicator as a dialog the user cannot cancel. createView builds a fit-size
 * layout holding a LoadingView with zero animation and show delay and colours from theme
 * attributes, and turns its progress on. createDialog picks the theme through the replaceable
 * resolver and clears the window background. A dialog recreated from saved state dismisses itself.
 */
package simplex.laguna.ui.fragments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import simplex.laguna.ui.R
import simplex.laguna.ui.common.LGDialogFragment
import simplex.laguna.ui.containers.FitSizeLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.extensions.setFlexBasis
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.UiHost
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.LoadingView
import simplex.laguna.ui.views.LoadingViewUI

class LoadingDialog : LGDialogFragment<DialogScreen>() {
	companion object {
		/**
		 * Replaceable at runtime; createDialog calls it on each dialog creation and ignores the
		 * theme id it is passed.
		 */
		var loadingDialogThemeResolver: () -> Int = {
			R.style.TransparentDialogWhiteTheme
		}
	}
	
	override fun createModel(): DialogScreen = DialogScreen()
	
	override fun createView(ui: UiHost<out Context>): View {
		val layout = FitSizeLayout(ViewBuilder.getContext(ui))
		layout.getYogaNode().flattenAllowed = true
		layout.mergeStyle(null)
		layout.setFlexBasis()
		val loadingView = LoadingView(ViewBuilder.getContext(layout), LoadingViewUI())
		loadingView.getYogaNode().flattenAllowed = true
		loadingView.mergeStyle(null)
		loadingView.ui.animationDuration = 0L
		loadingView.ui.showDelay = 0L
		loadingView.ui.backgroundColorOverride = loadingView.context.getColorFromTheme(R.attr.lg_color_loading_dialog_background)
		loadingView.ui.transparentColorOverride = loadingView.context.getColorFromTheme(R.attr.lg_color_loading_dialog_background_transparent)
		loadingView.ui.progressVisible.onNext(true)
		ViewBuilder.addView(layout, loadingView)
		ViewBuilder.addView(ui, layout)
		return layout
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		if (null != savedInstanceState) {
			// a restored loading dialog is closed at once
			dismiss()
		}
	}
	
	override fun createDialog(themeResId: Int): Dialog {
		// Set before the dialog is built so back presses and outside touches cannot close it.
		isCancelable = false
		val dialog = super.createDialog(loadingDialogThemeResolver())
		// A transparent window leaves only the layout's own theme colours visible.
		dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		return dialog
	}
}
