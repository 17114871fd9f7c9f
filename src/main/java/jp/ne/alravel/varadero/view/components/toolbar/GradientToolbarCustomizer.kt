/*
 * Adjusts the navigation toolbar as fragments change. On a switch it removes any click listener
 * left on the toolbar. On a pop it resets the title colour from the theme and gives the toolbar a
 * flat background in the theme background colour.
 */
package jp.ne.alravel.varadero.view.components.toolbar

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import jp.co.matsui.stockapp.R
import simplex.laguna.ui.common.DefaultNavigationToolbarCustomizer
import simplex.laguna.ui.extensions.getColorFromTheme

/**
 * ツールバーのカスタマイズ
 */
internal class GradientToolbarCustomizer : DefaultNavigationToolbarCustomizer() {
    override fun onFragmentSwitched(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        super.onFragmentSwitched(toolbar, fragment, owner)
        // 登録されたクリックリスナーを解除する
        toolbar.setOnClickListener(null)
    }

    override fun onFragmentPopped(toolbar: Toolbar, owner: Fragment) {
        super.onFragmentPopped(toolbar, owner)
        titleColor = toolbar.context.getColorFromTheme(R.attr.lg_color_primary_text)
        backgroundColor = null
        // Both gradient stops use the same theme colour, so the single layer draws a solid fill
        // rather than a visible gradient.
        toolbar.background = LayerDrawable(arrayOf(
                GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        intArrayOf(toolbar.context.getColorFromTheme(R.attr.lg_color_background),
                                toolbar.context.getColorFromTheme(R.attr.lg_color_background)))
        ))
    }
}
