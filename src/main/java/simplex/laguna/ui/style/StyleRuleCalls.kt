@file:JvmName("StyleRuleCalls")

package simplex.laguna.ui.style

import android.content.Context
import android.view.View

/** The view's current rule; setting it applies the new rule (see [setStyle]). */
var View.styleRule: StyleRule?
    get() = styleRuleOf()
    set(value) = setStyle(value)

// Two-argument forms of the view calls in StyleRules.kt.
fun applyButtonStyle(view: View, rule: StyleRule?) = view.mergeStyle(rule)
fun addStyle(view: View, initializer: MutableStyle.(Context) -> Unit) = view.mergeStyleWith(initializer)
