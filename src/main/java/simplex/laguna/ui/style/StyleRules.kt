package simplex.laguna.ui.style

import android.content.Context
import android.view.View

/**
 * One rule made of [rules] in order: each later rule overwrites what the earlier ones set, and
 * null entries are skipped. With no non-null rules it resolves to an empty style.
 */
fun styleOfAll(vararg rules: StyleRule?): StyleRule = StyleRule { context ->
    rules.forEach { applyRule(it, context) }
}

// The same merge under the names callers use.
fun combine(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun combineRules(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun combineStyles(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun combineStyleRules(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun mergeStyles(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun mergeRules(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun mergeStyleRules(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)
fun styleMerge(vararg rules: StyleRule?): StyleRule = styleOfAll(*rules)


/** A rule built by [initializer], under the name callers use for [styleOf]. */
fun styleRule(initializer: MutableStyle.(context: Context) -> Unit): StyleRule = StyleRule(initializer)


val View.currentStyle: StyleRule?
    get() = styleRuleOf()

infix fun View.mergeStyleWith(rule: StyleRule?) = mergeStyle(rule)

// Setting a view's rule, under the names callers use for [setStyle].
fun View.setStyleRule(rule: StyleRule?) = setStyle(rule)
fun View.initStyle(rule: StyleRule?) = setStyle(rule)
fun View.replaceStyle(rule: StyleRule?) = setStyle(rule)
fun View.setBaseStyle(rule: StyleRule?) = setStyle(rule)

// Adding a rule over the view's current one, under the names callers use for [mergeStyle].
fun View.addStyle(rule: StyleRule?) = mergeStyle(rule)
fun View.applyStyleWith(rule: StyleRule?) = mergeStyle(rule)
fun View.applyStyleWith(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
fun View.updateStyle(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
fun View.setStyleWith(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
fun View.applyButtonStyle(rule: StyleRule?) = mergeStyle(rule)

/** [View.mergeStyleWith] for a lambda that takes the style and the context as arguments. */
fun mergeStyleWith(view: View, initializer: (MutableStyle, Context) -> Unit) =
    view.mergeStyleWith { context -> initializer(this, context) }

// For callers that import these by name; the StyleRule members of the same names do the work.
operator fun StyleRule.plus(other: StyleRule?): StyleRule = styleOfAll(this, other)
fun StyleRule.merge(other: StyleRule?): StyleRule = styleOfAll(this, other)

/** Merges the rule built by [initializer] into the view's style (see [mergeStyleWith]). */
fun View.styleMerge(initializer: MutableStyle.(Context) -> Unit) = mergeStyleWith(initializer)
