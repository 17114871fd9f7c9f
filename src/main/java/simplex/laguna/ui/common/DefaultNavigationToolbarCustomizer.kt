/*
 * Applies colors, title, navigation icon and back action to a toolbar as fragments change inside a
 * navigation host. onFragmentPopped fills any unset color from the owner's theme and sets the
 * title text style. onFragmentSwitched then uses those colors while choosing the title and the
 * back icon from the host's back stack. onFragmentReplaced hands the toolbar to fragments that
 * implement ToolbarHost.
 */
package simplex.laguna.ui.common

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.getColorFromTheme
import simplex.laguna.ui.utils.ExclusiveExecutor

open class DefaultNavigationToolbarCustomizer : ToolbarCustomizer {
    open var backgroundColor: Int? = null

    open var titleColor: Int? = null

    open var iconColor: Int? = null

    override fun createToolbar(context: Context): Toolbar {
        return super.createToolbar(context)
    }

    override fun onFragmentSwitched(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        val ownerDestination = fragment as? LGFragment
        toolbar.title = ownerDestination?.title2
        val navHost = (owner as? NavigationHostFragment)
        // The owner's title replaces the fragment's only when the owner is a
        // NavigationHostFragment with no back stack. When the owner is not a navigation host, the
        // elvis gives true and the fragment's title stays.
        if (!(navHost?.hasBackStack() ?: true)) {
            toolbar.title = (owner as? LGFragment)?.title2
        }
        (toolbar as? DefaultNavigationToolbar)?.also { navToolbar ->
            navToolbar.hideRightButtonArea()

            if (navHost?.hasBackStack() == true) {
                navToolbar.showNavigationIcon()
            } else {
                navToolbar.clearNavigationIcon()
            }
            titleColor?.let { toolbar.setTitleTextColor(it) }
            this.iconColor?.let { navToolbar.setIconColor(it) }
            // A tap runs popBackStack through ExclusiveExecutor.sharedLazy. When the owner is not
            // a navigation host, the tap does nothing.
            toolbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    ExclusiveExecutor.sharedLazy.execute {
                        navHost?.popBackStack()
                    }
                }
            })
        }
        // Applied to any Toolbar, not only a DefaultNavigationToolbar.
        backgroundColor?.let { toolbar.setBackgroundColor(it) }
    }

    override fun onFragmentPushed(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        super.onFragmentPushed(toolbar, fragment, owner)
    }

    override fun onFragmentPopped(toolbar: Toolbar, owner: Fragment) {
        // Each color is read from the theme only while it is still null, so values set by a caller
        // or by an earlier pop are kept.
        if (backgroundColor == null) {
            backgroundColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_background)
        }
        if (titleColor == null) {
            titleColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_text)
        }
        if (this.iconColor == null) {
            this.iconColor = owner.context?.getColorFromTheme(R.attr.lg_color_toolbar_icon)
        }
        toolbar.setTitleTextAppearance(toolbar.context, R.style.lg_tool_bar_title_text)
    }

    override fun onFragmentReplaced(toolbar: Toolbar, fragment: Fragment, owner: Fragment) {
        (fragment as? ToolbarHost)?.attachToolbar(toolbar, owner)
    }
}
