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

/** The view's rule as a property: reading gives [styleRuleOf], assigning applies it ([setStyle]). */
var View.style: StyleRule?
    get() = styleRuleOf()
    set(value) = setStyle(value)

/** Adds the rule built by [initializer] over the view's current one. */
fun View.style(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** A rule built by [initializer]. */
fun style(initializer: MutableStyle.(Context) -> Unit): StyleRule = StyleRule(initializer)

fun View.mergeStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** Applies the rule built by [initializer] without keeping it as the view's rule. */
fun View.applyStyle(initializer: MutableStyle.(Context) -> Unit) = applyStyle(StyleRule(initializer))

/** Sets [rule] as the view's rule and applies it. */
fun View.applyStyleRule(rule: StyleRule?) = setStyle(rule)

// The view calls above with the view as first argument.
fun mergeStyle(view: View, rule: StyleRule?) = view.mergeStyle(rule)
fun applyStyle(view: View, rule: StyleRule?) = view.applyStyle(rule)
@JvmName("applyStyleTo")
fun applyStyle(view: View, initializer: MutableStyle.(Context) -> Unit) = view.applyStyle(initializer)
fun applyLayout(view: View, initializer: MutableStyle.(Context) -> Unit) = view.mergeStyleWith(initializer)

/** The rules in order as one rule (see [styleOfAll]). */
fun mergeStyle(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun styleRuleOf(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun styleRuleOf(initializer: MutableStyle.(Context) -> Unit): StyleRule = StyleRule(initializer)

/** Adds the rule built by [initializer] (flex and size properties) over the view's current one. */
fun View.yogaStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)

/** Adds a rule built by [initializer], a function of the style and the context, over the view's current one. */
fun View.dynamicStyle(initializer: (MutableStyle, Context) -> Unit) = mergeStyleWith { initializer(this, it) }

/** Merges [rule] into the view's style; a null rule leaves it as is (see [mergeStyle]). */
fun View.style(rule: StyleRule?) = mergeStyle(rule)
