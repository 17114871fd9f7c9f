/*
 * Provides a shortcut icon for list rows and the wiring that opens a ShortcutMenu when it is
 * selected. lgListShortcutIcon builds the icon as a Yoga layout holding one icon-font label.
 * bindShortcutEvents listens to both cell and action events of a list view model and, for an event
 * named listShortcutIconSelect that carries a ShortcutMenuParam, shows the menu at that param's
 * anchor. The event subscription and each menu's dismiss disposable go into the same bag, so
 * disposing the bag ends both.
 */
package jp.ne.alravel.varadero.view.components

import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.ne.alravel.varadero.view.mixin.OrderInterceptionHolder
import jp.ne.alravel.varadero.view.style.VaraderoFontIcons
import org.kodein.di.KodeinAware
import simplex.laguna.ui.containers.YogaLayout
import simplex.laguna.ui.containers.getYogaNode
import simplex.laguna.ui.extensions.setIconicsText
import simplex.laguna.ui.mixin.RxLifecycleHost
import simplex.laguna.ui.style.mergeStyle
import simplex.laguna.ui.style.mergeStyleWith
import simplex.laguna.ui.style.styleOf
import simplex.laguna.ui.style.styleOfAll
import simplex.laguna.ui.style.styles.LabelStyle
import simplex.laguna.ui.util.ViewBuilder
import simplex.laguna.ui.views.list.BindingListViewModel
import simplex.laguna.ui.views.list.DiffableItem

/**
 * The fragment must supply Kodein, a context, pause disposables and order interception; without an
 * explicit bag, everything is added to the fragment's pauseDisposables.
 */
fun <T : DiffableItem, U> bindShortcutEvents(
    listVm: BindingListViewModel<T>,
    fragment: U,
    disposables: CompositeDisposable? = null
) where U : Fragment, U : RxLifecycleHost, U : OrderInterceptionHolder, U : KodeinAware {

    val bag = disposables ?: fragment.pauseDisposables

    Observable.merge(listVm.cellEvents, listVm.actionEvents).subscribe {
        // Other identifiers, a missing context or a userObject that is not a ShortcutMenuParam all
        // leave the event ignored.
        if (it.identifier == "listShortcutIconSelect") {
            fragment.context?.also { c ->
                (it.userObject as? ShortcutMenuParam)?.also { param ->
                    ShortcutMenu(fragment.kodein, c, param, fragment).apply {
                        // Each opened menu's dismiss disposable joins the same bag, so disposing
                        // the bag also disposes it.
                        createDismissDisposable().addTo(bag)
                        showMenu(param.anchor)
                    }
                }
            }
        }
    }.addTo(bag)
}

/**
 * Builds a YogaLayout holding one icon label, runs init on it, adds it to the receiver and returns
 * the layout.
 */
fun ViewManager.lgListShortcutIcon(init: YogaLayout.() -> Unit = {}) =
    YogaLayout(ViewBuilder.getContext(this)).apply {
        getYogaNode().apply {
            flattenAllowed = true
        }

        mergeStyle(null)
        mergeStyleWith(ListShortcutIconMergeStyle)

        // Wrapped in braces below, giving the {name} form that setIconicsText resolves to an icon
        // glyph.
        val theme = VaraderoFontIcons.Icon.VR_SHORTCUT.name

        // Label style stacks size5 and default label styles with the shortcut icon rule.
        val iconRule = styleOf(ListShortcutIconStyleOf)
        val style = styleOfAll(
            LabelStyle.instance.size5,
            LabelStyle.instance.default,
            iconRule
        )
        val label: TextView = AppCompatTextView(ViewBuilder.getContext(this)).apply {
            getYogaNode().apply {
                flattenAllowed = true
            }

            mergeStyle(style)
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        ViewBuilder.addView(this, label)
        label.setIconicsText("{${theme}}")

        // init runs after the label is added, so it can adjust the finished layout, and before the
        // layout is attached to the receiver.
        init()
        ViewBuilder.addView(this@lgListShortcutIcon, this)
    }
