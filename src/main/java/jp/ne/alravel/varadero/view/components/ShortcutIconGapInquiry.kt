package jp.ne.alravel.varadero.view.components

import android.view.View
import android.view.ViewManager
import com.facebook.yoga.YogaPositionType
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.style.applyStyle
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.util.dpToPxInt
import simplex.laguna.ui.utils.exclusiveOnClick

/** The list shortcut icon, under the name the inquiry cells use. */
fun ViewManager.createShortcutIcon(init: YogaLayout.() -> Unit = {}) = lgListShortcutIcon(init)


/** The list shortcut icon added to [parent]. */
fun createShortcutIcon(parent: ViewManager) = parent.lgListShortcutIcon()
